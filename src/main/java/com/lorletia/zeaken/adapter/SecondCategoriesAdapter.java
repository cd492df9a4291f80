/*
 * Lists second-level categories by name, using the CommonAdapter base to bind each SecondCategory
 * to one item layout.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.SecondCategory;

import java.util.List;

public class SecondCategoriesAdapter extends CommonAdapter<SecondCategory>{

	public SecondCategoriesAdapter(Context context, List<SecondCategory> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SecondCategory item) {
		// The view with id tv must exist in the layout passed to the constructor.
		helper.setText(R.id.tv, item.getS_name());
	}

}
