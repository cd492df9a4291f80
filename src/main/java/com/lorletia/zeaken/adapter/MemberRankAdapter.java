/*
 * Shows a leaderboard of at most ten members, taken from the front of a list of string maps. Each
 * row has a username, an amount read from "account" and an avatar. The first three positions get a
 * medal image and hide the numeric rank, and later positions show their one-based rank as text.
 * Rows are recycled through a ViewHolder kept in the row tag, so each bind resets both rank views
 * before choosing which one to show.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;

import java.util.List;
import java.util.Map;

public class MemberRankAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private DisplayImageOptions options;
	/**
	 * The list is kept, not copied, and is assumed to be ordered already; no sorting happens here.
	 */
	public MemberRankAdapter(Context context,List<Map<String, String>> list){
		this.context =context;
		this.list =list;
		options = ImageLoaderUtils.bulidOptions();
	}
	@Override
	public int getCount() {
		// 最多显示前十名
		return Math.min(list.size(), 10);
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
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_memberrank_mine, null);
			holder.rank_img = (ImageView) convertView.findViewById(R.id.rank_img);
			holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.backmoney_tv = (TextView) convertView.findViewById(R.id.backmoney_tv);
			holder.memberlogo_img = (ImageView) convertView.findViewById(R.id.memberlogo_img);
			holder.phonenumber_tv = (TextView) convertView.findViewById(R.id.phonenumber_tv);			
			
			//为convertView设置Tag，实现数据重用
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A key missing from the map yields null.
		String memberlogo = list.get(position).get("avatar");
		String number= list.get(position).get("username");
		String money = list.get(position).get("account");
		
		holder.phonenumber_tv.setText(number);
		holder.backmoney_tv.setText(money);
		// Cancelling and clearing keeps a recycled row from showing the previous member's avatar
		// when this member has none.
		if (memberlogo != null) {
			ImageLoader.getInstance().displayImage("http://api.shop.example" + memberlogo,
					holder.memberlogo_img, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.memberlogo_img);
			holder.memberlogo_img.setImageDrawable(null);
		}
		// Both views are made visible again because a recycled row may have had either one hidden
		// by its previous position. Without this, a row reused from rank 1 for rank 5 would keep
		// its number view gone and show nothing.
		holder.rank_img.setVisibility(View.VISIBLE);
		holder.rank_tv.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.rank_img.setImageResource(R.drawable.number_1);
			holder.rank_tv.setVisibility(View.GONE);
		} else if (position==1) {
			holder.rank_img.setImageResource(R.drawable.number_2);
			holder.rank_tv.setVisibility(View.GONE);
		} else if (position==2) {
			holder.rank_img.setImageResource(R.drawable.number_3);
			holder.rank_tv.setVisibility(View.GONE);
		} else {
			// Position 4 shows "5". The empty-string concatenation turns the int into text,
			// because setText(int) would treat the number as a resource id.
			holder.rank_tv.setText((position + 1) + "");
			holder.rank_img.setVisibility(View.GONE);
		}

		return convertView;
	}
	class ViewHolder{
		private ImageView rank_img,memberlogo_img;
		private TextView rank_tv,backmoney_tv,phonenumber_tv;
	}
}
