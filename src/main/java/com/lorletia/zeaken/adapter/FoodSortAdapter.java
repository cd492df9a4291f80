/*
 * Backs the category column of the ordering screen with a list of names, inflating
 * item_foodsort_layout for each row and painting the row at selectedPosition white. The owner
 * moves the highlight by calling setSelectedPosition.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.zeaken.R;

import java.util.List;

/**
 * 点餐界面左侧的菜品分类列表，选中的分类高亮
 */
public class FoodSortAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> sortNames;
	/**
	 * Starts at 0, so the first category is highlighted before any choice is made.
	 */
	private int selectedPosition = 0;

	public FoodSortAdapter(Context context, List<String> sortNames) {
		this.mContext = context;
		this.sortNames = sortNames;
	}

	/**
	 * Only records the index. Rows repaint with the new highlight when the list view redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return sortNames.size();
	}

	@Override
	public Object getItem(int position) {
		return sortNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_foodsort_layout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_foodSortName);
		name.setText(sortNames.get(position));
		// Rows that are not selected are set transparent explicitly, because a recycled row may
		// still carry white from an earlier selection.
		convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
		return convertView;
	}
}
