/*
 * Renders a city list grouped by the first character of each row's "beginkey", showing a header
 * only on the first row of each group. The list must already be ordered so that each group is
 * contiguous; rows of a group that appear again later get no header.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.zeaken.R;

import java.util.List;
import java.util.Map;

/**
 * 按首字母分组的城市列表，每组第一项上显示字母（热门城市的首字母为"!"）
 */
public class MySortAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	public MySortAdapter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 某一项所在分组的首字母 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the key's first character, so an empty "beginkey" throws.
		return list.get(position).get("beginkey").charAt(0);
	}

	/** 某个首字母的分组第一次出现的位置，没有时为-1 */
	public int getPositionForSection(int section) {
		// This is a linear scan, and getView calls it for every row, so the cost of drawing grows
		// with list size.
		for (int i = 0; i < list.size(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView city = (TextView) convertView.findViewById(R.id.city);
		int section = getSectionForPosition(position);
		// Example: keys "!", "!", "B" show the hot-city header on row 0, no header on row 1, and
		// "B" on row 2.
		if (position == getPositionForSection(section)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(section == '!' ? "热门城市" : String.valueOf((char) section));
		} else {
			catalog.setVisibility(View.GONE);
		}
		city.setText(list.get(position).get("name"));
		return convertView;
	}

}
