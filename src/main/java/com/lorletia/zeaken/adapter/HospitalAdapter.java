/*
 * Binds each hospital entry to a list row, showing its name, level and address in three text views
 * through the shared CommonAdapter binding.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.HospitalBean;

import java.util.List;

public class HospitalAdapter extends CommonAdapter<HospitalBean> {

	public HospitalAdapter(Context context, List<HospitalBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, HospitalBean item) {
		helper.setText(R.id.tv_hospital_name, item.getName());
		// The level value goes into the view whose id says hospital type.
		helper.setText(R.id.tv_hospitalType, item.getLevel());
		helper.setText(R.id.tv_hospitalLocation, item.getAddress());
	}
}
