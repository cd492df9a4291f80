/*
 * Lists lottery types in single-line rows, reading each name from the "lotteryName" key of a
 * string map.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 彩票种类列表：每项显示彩种名称
 */
public class LotteryTpyesAdapter extends CommonAdapter<Map<String, String>> {

	public LotteryTpyesAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, String> item) {
		// Only "lotteryName" is read; any other keys in the map are ignored.
		helper.setText(android.R.id.text1, item.get("lotteryName"));
	}
}
