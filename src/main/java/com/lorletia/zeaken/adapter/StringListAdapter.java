/*
 * Shows strings in a row layout chosen by the caller.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.List;

/**
 * 下拉菜单中的文字列表
 */
public class StringListAdapter extends CommonAdapter<String> {

	public StringListAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		// The layout the caller passes must contain a TextView with id tv, since every row writes
		// there.
		helper.setText(R.id.tv, item);
	}

}
