package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 下拉列表：中文名和英文代码（汇率的币种，快递公司）
 */
public class MoneyTypesAdapter extends BaseAdapter {

	private String[] names;
	private String[] codes;
	private Context context;

	public MoneyTypesAdapter(String[] names, String[] codes, Context context) {
		this.names = names;
		this.codes = codes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return codes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(names[position]);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(codes[position]);
		return convertView;
	}
}
