/*
 * Supplies plain centred TextViews for a grid of option strings, building each cell in code
 * instead of from a layout.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出窗口中的选项表格（城市、区县、服务时间）
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public GridViewAdapter(Context context, List<String> list) {
		this.mContext = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells come from this method, so the cast holds. New cells get centred text and
		// 20 px of vertical padding.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
		}
		tv.setText(list.get(position));
		return tv;
	}
}
