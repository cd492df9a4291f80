/*
 * Shows a set-meal offer passed in as a FavorableBean under the "favorable" extra and lets the
 * user buy it online. initialized copies the bean's fields into activity strings, replacing empty
 * values with defaults, and onClick later reads those strings. Pressing pay builds a ShoppingCart
 * holding one FoodBean with quantity 1 and opens ConfirmOrderActivity with it.
 */
package com.view.home.food_etc;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.home.purchase.ConfirmOrderActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ShoppingCart;
import com.lorletia.zeaken.bean.FavorableBean;
import com.lorletia.zeaken.bean.FoodBean;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopFavorableDetailActivity extends CommonActivity {

	private TextView tv_money, tv_money_before;
	private Button btn_online_pay;
	private ImageView iv_logo;
	private TextView combo_name; // 名称
	private DisplayImageOptions options;
	private String shopName;
	/**
	 * 从上一个界面传值过来的，优惠信息的对象
	 */
	private FavorableBean favorable;
	private String imageUrl;
	private String price;
	private String originalPrice;
	private String _id;
	private String shopid, comboName;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_shop_detail_favorable_layout;
	}

	@Override
	protected void initViews() {
		// Image display options are built once and reused for the logo load below.
		options = ImageLoaderUtils.bulidOptions();
		btn_online_pay = (Button) findViewById(R.id.btn_online_pay);
		btn_online_pay.setOnClickListener(this);
		combo_name = (TextView) findViewById(R.id.combo_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money_before = (TextView) findViewById(R.id.tv_money_before);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);

	}

	@Override
	protected void initialized() {
		favorable = (FavorableBean) getIntent()
				.getSerializableExtra("favorable");
		shopName = getIntent().getStringExtra("shopName");
		// 赋值
		_id = favorable.get_id();
		shopid = favorable.getStoreId();
		comboName = favorable.getTitle();
		imageUrl = favorable.getTopImg();
		originalPrice = favorable.getOriginalPrice();
		price = favorable.getPrice();

		imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
		// Empty prices become "0", so the Double.valueOf call in onClick gets a number instead of
		// an empty string.
		originalPrice = TextUtils.isEmpty(originalPrice) ? "0" : originalPrice;
		price = TextUtils.isEmpty(price) ? "0" : price;
		comboName = TextUtils.isEmpty(comboName) ? "暂无名称" : comboName;
		combo_name.setText(comboName);
		tv_money.setText(TextUtils.isEmpty(price) ? "0" : price);
		// setFlags replaces all paint flags with strike-through alone, so the previous flags of
		// this text are dropped.
		tv_money_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		tv_money_before.setText("￥" + originalPrice);
		Log.d("my", imageUrl);
		ImageLoader.getInstance().displayImage(imageUrl, iv_logo, options);
	}

	@Override
	protected String getActivityTitle() {
		return "套餐详情";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_online_pay:

			// 构造购物车对象（属性：店家id,套餐名称,_id, price,数量, 总的价格）
			ShoppingCart cart = new ShoppingCart();
			cart.setShopId(shopid);
			FoodBean food = new FoodBean();
			food.setName(comboName);
			food.set_id(_id);
			// 价格要保留两位小数
			food.setPrice(StringUtils
					.doubleReserveTwo(Double.valueOf(price)));
			Map<FoodBean, Integer> foodMap = new HashMap<FoodBean, Integer>();
			List<FoodBean> foods = new ArrayList<FoodBean>();
			foods.add(food);
			// The single item is added with quantity 1, matching the total count "1" set below.
			foodMap.put(food, 1);
			cart.setFoodMap(foodMap);
			cart.setFoods(foods);
			cart.setTotalPrice(price);
			cart.setTotalNum("1");
			cart.setType("3"); // 3表示套餐
			cart.setShopName(shopName);

			// 把对象传到ConfirmOrderActivity
			Bundle bundle = new Bundle();
			// The whole cart is passed under the key "map", which ConfirmOrderActivity must read
			// with that key.
			bundle.putSerializable("map", cart);
			startActivity(ConfirmOrderActivity.class, bundle);

			break;

		default:
			break;
		}

	}

}
