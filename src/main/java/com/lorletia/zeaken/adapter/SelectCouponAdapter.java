/*
 * Binds each CouponBean to one coupon row through the base adapter's setters keyed by view id. It
 * writes the price, store name, spending threshold, expiry date and days left, each wrapped in
 * fixed text.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.CouponBean;

import java.util.List;

public class SelectCouponAdapter extends CommonAdapter<CouponBean> {

	public SelectCouponAdapter(Context context, List<CouponBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, CouponBean item) {
		helper.setText(R.id.price_tv, item.getPrice());
		// An empty store name is replaced by placeholder text so the field is never blank.
		helper.setText(R.id.storename_tv, item.getStorename().equals("") ? "暂无店名"
				: item.getStorename());
		// For example, a total of 50 renders as 满50元可用.
		helper.setText(R.id.totalprice_tv, "满" + item.getTotal() + "元可用");
		helper.setText(R.id.validdata_tv, "有效期至" + item.getEndtime());
		helper.setText(R.id.over_due_tv, "还有" + item.getNumday() + "天过期");

	}
}
