/*
 * A ListView that only declares the adapter contract for telling which view types are section
 * headers; apart from the constructor it adds nothing to ListView.
 */
package com.lorletia.zeaken.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，适配器标出哪类列表项是分组标题
 */
public class PinnedSectionListView extends ListView {

	/** 列表的适配器说明哪种视图类型是分组标题 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
