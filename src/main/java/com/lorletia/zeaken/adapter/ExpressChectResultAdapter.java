/*
 * Binds each logistics entry, a map of strings, onto the platform's two-line list row.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 快递查询结果：每条物流信息和时间
 */
public class ExpressChectResultAdapter extends CommonAdapter<Map<String, String>> {

	public ExpressChectResultAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, android.R.layout.simple_list_item_2);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, String> item) {
		// The step text from "processInfo" goes on the top line and its time from "time" goes
		// below. setText returns the holder, so the two calls chain.
		helper.setText(android.R.id.text1, item.get("processInfo")).setText(android.R.id.text2, item.get("time"));
	}
}
