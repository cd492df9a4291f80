/*
 * Binds a list of string-map entries to rows that have a scrolling title and a date, in one of two
 * modes chosen when the adapter is built. In mode 1 each row shows the entry's "text" and hides
 * the image. In mode 2 each row hides the text and loads the entry's "img" as a picture. getView
 * inflates a row once, caches its views in a ViewHolder set as the view's tag, and refills them on
 * reuse.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.widget.AlwaysMarqueeScrollView;

import java.util.List;
import java.util.Map;

public class HappymomentAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;
	/**
	 * Fixed for the adapter's lifetime: 1 means text rows, 2 means image rows; any other value
	 * leaves the rows unfilled.
	 */
	private int tag;
	public HappymomentAdapter(Context context,List<Map<String,String>>list,int tag)
	{
		this.context = context;
		this.list = list;
		this.tag = tag;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated and its views cached; a recycled row reads its holder from the
		// tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_smartlift_happymoment, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.date_tv);
			holder.info = (TextView) convertView.findViewById(R.id.info_tv);
			holder.title = (AlwaysMarqueeScrollView) convertView.findViewById(R.id.title_tv);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//tag的状态
		if(tag ==1){
			// Both visibilities are set in each mode so a row keeps the right layout whatever it
			// showed before.
			holder.logo.setVisibility(View.GONE);
			holder.info.setVisibility(View.VISIBLE);
			holder.title.setText(list.get(position).get("title"));
			holder.info.setText(list.get(position).get("text"));
			holder.date.setText(list.get(position).get("ct"));
		}else if(tag==2){
			holder.info.setVisibility(View.GONE);
			holder.logo.setVisibility(View.VISIBLE);
			holder.title.setText(list.get(position).get("title"));
			holder.date.setText(list.get(position).get("ct"));
			holder.logo.setTag(list.get(position).get("img"));
			// The placeholder shows until the image loads, and remains if "img" is null.
			holder.logo.setImageResource(R.drawable.load_fail_default);
			if(list.get(position).get("img") != null){
				if (TextUtils.equals((String) holder.logo.getTag(), list.get(position).get("img"))) {
					// Unlike the store logos in the other adapters, "img" is passed as a complete
					// URL with no base address added.
					ImageLoader.getInstance().displayImage(list.get(position).get("img"), holder.logo,ImageLoaderUtils.bulidOptions());
				}
			}
		}
		
		
		
		return convertView;
	}
	class ViewHolder {
		private TextView info,date;
		private ImageView logo;
		private AlwaysMarqueeScrollView title;
	}
}
