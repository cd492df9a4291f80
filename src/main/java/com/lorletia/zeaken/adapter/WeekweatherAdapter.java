/*
 * Binds a list of weather maps, one per day, to grid cells showing weekday, date, weather type and
 * high and low temperatures. Each map is read by the keys "date", "week", "type", "hightemp" and
 * "lowtemp". The first cell shows a fixed label in place of its "week" value.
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

public class WeekweatherAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,String>> list;
	
	public WeekweatherAdapter(Context context, List<Map<String, String>> list) {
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
		// Uses the position as the id, so ids stay unique only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String date = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with a null parent, so the cell ignores the layout params in its root
			// element.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_weekweather_gridview, null);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.hightemp_tv = (TextView) convertView.findViewById(R.id.hightemp_tv);
			holder.lowtemp_tv = (TextView) convertView.findViewById(R.id.lowtemp_tv);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.weekday_tv = (TextView) convertView.findViewById(R.id.weekday_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		date = list.get(position).get("date");
		String weekday = null;
		// Position 0 always gets the fixed label, whatever its "week" value says.
		if(position == 0){
			weekday = "今天";
			holder.weekday_tv.setText(weekday);
		}else{
			weekday = list.get(position).get("week");
			holder.weekday_tv.setText(weekday);
		}
		
		String type  = list.get(position).get("type");
		String hightemp = list.get(position).get("hightemp");
		String lowtemp = list.get(position).get("lowtemp");
		
			//日期
			String[] dateParts = date.split("-");
			
			holder.type_tv.setText(type);
			holder.hightemp_tv.setText(hightemp);
			holder.lowtemp_tv.setText(lowtemp);
			holder.date_tv.setText(dateParts[1]+"/"+dateParts[2]);
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView date_tv;
		private TextView hightemp_tv;
		private TextView lowtemp_tv;
		private TextView type_tv;
		private TextView weekday_tv;
	}
	
	
}
