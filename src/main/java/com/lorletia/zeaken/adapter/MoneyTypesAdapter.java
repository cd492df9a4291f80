/*
 * Keeps the codes as the adapter's data and the names in a parallel array, matched by index.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.Arrays;

/**
 * 下拉列表：中文名和英文代码（汇率的币种，快递公司）；每项是英文代码，中文名按代码的位置取
 */
public class MoneyTypesAdapter extends CommonAdapter<String> {

	private String[] names;

	public MoneyTypesAdapter(String[] names, String[] codes, Context context) {
		super(context, Arrays.asList(codes), android.R.layout.simple_list_item_2);
		this.names = names;
	}

	@Override
	public void convert(ViewHolder helper, String code) {
		// names must be at least as long as codes. With duplicate codes, indexOf finds the first
		// one, so every copy shows that first code's name.
		helper.setText(android.R.id.text1, names[mDatas.indexOf(code)]).setText(android.R.id.text2, code);
	}
}
