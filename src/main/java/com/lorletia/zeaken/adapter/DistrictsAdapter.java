/*
 * Fills each list row's city text view with the name of its Districts entry, using the shared
 * CommonAdapter row binding.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.Districts;

import java.util.List;

public class DistrictsAdapter extends CommonAdapter<Districts>{

	public DistrictsAdapter(Context context, List<Districts> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Only the name is shown; no other field of a district reaches the row.
	 */
	@Override
	public void convert(ViewHolder helper, Districts item) {
		helper.setText(R.id.city, item.getDistrict_name());
	}

}
