/*
 * Maps each LotteryInfoBean onto a two-line platform row.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.LotteryInfoBean;

import java.util.List;

/**
 * 彩种的开奖列表：期号和开奖时间，开奖号码
 */
public class LotteryDetailAdapter extends CommonAdapter<LotteryInfoBean> {

	public LotteryDetailAdapter(Context context, List<LotteryInfoBean> list) {
		super(context, list, android.R.layout.simple_list_item_2);
	}

	@Override
	public void convert(ViewHolder helper, LotteryInfoBean info) {
		// The top line reads 第<expect>期, then two spaces, then the open time. A null field prints
		// as "null".
		helper.setText(android.R.id.text1, "第" + info.getExpect() + "期  " + info.getOpenTime());
		// The draw numbers are shown as the single string they arrive in.
		helper.setText(android.R.id.text2, info.getOpenCode());
	}
}
