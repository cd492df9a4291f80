/*
 * Shows each ShopBean by its name alone in a platform single-line row.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.ShopBean;

import java.util.List;

/**
 * 周边游：每格显示景点名称
 */
public class TravelAroundAdapter extends CommonAdapter<ShopBean> {

	public TravelAroundAdapter(List<ShopBean> list, Context context) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(ViewHolder helper, ShopBean item) {
		// Other ShopBean fields, such as address or distance, are not displayed here.
		helper.setText(android.R.id.text1, item.getName());
	}
}
