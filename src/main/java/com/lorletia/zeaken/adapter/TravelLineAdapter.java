/*
 * Backs a list view with one row per day of a travel itinerary, each row built from a map of
 * strings. getView inflates a row layout only when no recycled view is passed in, caches its text
 * views in a ViewHolder stored as the view's tag, and fills them from the map at that position.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.zeaken.R;

import java.util.List;
import java.util.Map;

public class TravelLineAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,String>> list;
	
	
	public TravelLineAdapter(Context context, List<Map<String, String>> list) {
		super();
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
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_smartlife_travelline, null);
			holder.days_tv = (TextView) convertView.findViewById(R.id.days_tv);
			holder.detailline_tv = (TextView) convertView.findViewById(R.id.detailline_tv);
			holder.description_tv = (TextView) convertView.findViewById(R.id.description_tv);
			holder.dinning_tv = (TextView) convertView.findViewById(R.id.dinning_tv);
			holder.accommodation_tv = (TextView) convertView.findViewById(R.id.accommodation_tv);
			convertView.setTag(holder);
		}else{
			// Recycled rows reuse the holder set at creation, which skips repeated findViewById
			// lookups.
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The day label is position plus one, so position 0 shows 第1天.
		holder.days_tv.setText("第"+(position+1)+"天");
		// Route text comes from the key "sb"; a missing key sets null text.
		holder.detailline_tv.setText(list.get(position).get("sb"));
		holder.description_tv.setText(list.get(position).get("description"));
		holder.dinning_tv.setText(list.get(position).get("dinning"));
		holder.accommodation_tv.setText(list.get(position).get("accommodation"));
		return convertView;
	}
	
	class ViewHolder{
		private TextView days_tv;
		private TextView detailline_tv;
		private TextView description_tv;
		private TextView dinning_tv;
		private TextView accommodation_tv;
	}
	
	
}
