/*
 * Lists route step strings with a 1-based step number beside each, using item_routline_detail
 * rows.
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

/**
 * 路线详情：每一步的说明，前面带步骤序号
 */
public class RoutLineDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public RoutLineDetailAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// The row is inflated with the parent but not attached, so the ListView keeps control
			// of placing it.
			convertView = inflater.inflate(R.layout.item_routline_detail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_step_num)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_step)).setText(list.get(position));
		return convertView;
	}

}
