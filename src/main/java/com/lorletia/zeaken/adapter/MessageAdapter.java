/*
 * Feeds a list of string maps into message rows, one map per row. getView inflates a row only when
 * no recycled view is offered. It caches the row's three child views in a ViewHolder stored as the
 * view's tag. It then fills the two texts from the "info" and "storename" keys and hands the
 * "storelogo" value to the shared ImageLoader as an image URI. The display options are built once
 * in the constructor and reused for every row.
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

public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference, so getCount and getView read its current size and contents on
	 * each call.
	 */
	private List<Map<String, String>> list;
	private DisplayImageOptions options;

	public MessageAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		options = ImageLoaderUtils.bulidOptions();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_messagedetail_listfootview, parent, false);
			holder = new ViewHolder();
			holder.storelogo_img = (ImageView) convertView
					.findViewById(R.id.storelogo_img);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.messageinfo_tv = (TextView) convertView
					.findViewById(R.id.messageinfo_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.messageinfo_tv.setText(list.get(position).get("info"));
		holder.title_tv.setText(list.get(position).get("storename"));
		// The library's singleton loads asynchronously and must be initialized before any row is
		// shown.
		ImageLoader.getInstance().displayImage(list.get(position).get("storelogo"), holder.storelogo_img, options);

		return convertView;
	}

	class ViewHolder { // 自定义控件集合
		public TextView messageinfo_tv, title_tv;
		public ImageView storelogo_img;
	}
}
