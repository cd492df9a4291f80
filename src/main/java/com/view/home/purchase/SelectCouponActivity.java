/*
 * Lists the coupons handed over in the intent and returns the tapped one to the caller.
 * initialized reads the amount to pay and the coupon list from the extras and binds the list to
 * the view through SelectCouponAdapter. A tap sends back the coupon with RESULT_OK and closes the
 * screen.
 */
package com.view.home.purchase;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.SelectCouponAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.CouponBean;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.List;

public class SelectCouponActivity extends CommonActivity{

	// 控件
	private ListView lv;
	
	// 外部数据，最终实付款
	private double payTotalPrice;
	
	// 集合
	private List<CouponBean> couponList;
	
	// 适配器
	private SelectCouponAdapter adapter;
	
	
	@Override
	protected int getMainLayoutId() {
		return R.layout.home_purchase_confirm_order_select_coupon_activity;
	}
	
	@Override
	protected String getActivityTitle() {
		return "选择优惠券";
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		lv = (ListView) findViewById(R.id.lv_select_coupon);
	}

	@Override
	protected void initialized() {
		// Defaults to 0 when the caller sends no payTotalPrice extra.
		payTotalPrice = getIntent().getDoubleExtra("payTotalPrice", 0);
		couponList = getIntent().getParcelableArrayListExtra("list");
		
		adapter = new SelectCouponAdapter(mContext, couponList, R.layout.item_mine_history_mycoupon);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CouponBean c = couponList.get(position);
				Log.d("my", c.toString());
				// The coupon's price string is parsed and passed through
				// StringUtils.doubleReserveTwo before it is compared with the amount to pay.
				Double price = StringUtils.doubleReserveTwo(Double.valueOf(c.getPrice()));
				Intent i = new Intent();
				
				// rest is the coupon value left over after the payment and is only added when
				// positive; for example, a coupon of 20 on 15 to pay gives rest 5.0, while a
				// coupon of 10 on 15 sends no rest extra.
				Double rest = price - payTotalPrice;
				if (rest > 0) {
					i.putExtra("rest", rest);
				}
				i.putExtra("coupon", c);
				
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
}
