/*
 * Binds each food in an order list to a row showing its name, its price and its quantity, which it
 * looks up in the shopping cart's food map using that food as the key.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ShoppingCart;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.FoodBean;

import java.util.List;

public class ConfirmOrderInfoAdapter extends CommonAdapter<FoodBean> {

	private ShoppingCart cart;

	public ConfirmOrderInfoAdapter(Context context, List<FoodBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Only this constructor sets the cart, and convert reads the cart for every row, so an adapter
	 * that shows quantities must be built through it.
	 */
	public ConfirmOrderInfoAdapter(Context context, List<FoodBean> mDatas, int itemLayoutId, ShoppingCart cart) {
		this(context, mDatas, itemLayoutId);
		this.cart=cart;
	}

	@Override
	public void convert(ViewHolder helper, FoodBean item) {
		helper.setText(R.id.tv_foodName, item.getName());
		helper.setText(R.id.tv_foodPrice, String.valueOf(item.getPrice()));
		helper.setText(R.id.tv_foodNum,String.valueOf(cart.getFoodMap().get(item)));
	}

}
