package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.zeaken.bean.LotteryInfoBean;

import java.util.List;

/**
 * 彩种的开奖列表：期号和开奖时间，开奖号码
 */
public class LotteryDetailAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryInfoBean> list;

	public LotteryDetailAdapter(Context context, List<LotteryInfoBean> list) {
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		LotteryInfoBean info = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("第" + info.getExpect() + "期  " + info.getOpenTime());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getOpenCode());
		return convertView;
	}
}
