/*
 * Binds a list of notice maps to rows with an icon, a title and a detail text, read by the keys
 * "tag", "title" and "detail". The "tag" value picks one of three icon families: "1", "2", or any
 * other value, including a missing one. getItemViewType returns the position, so only row 0 gets
 * the first icon of its family and every later row gets the second.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

import java.util.List;
import java.util.Map;

public class ZhengwulistAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,String>> list;
	
	public ZhengwulistAdapter(Context context, List<Map<String, String>> list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is the position, so type is 0 only for the first row.
		int type = getItemViewType(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Rows are recycled through the holder tag, so every branch below must set the icon,
			// title and detail, or an old row's values would show.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhengwulistview, null);
			holder.title_img = (ImageView) convertView.findViewById(R.id.shop_image);
			holder.detail_tv = (TextView) convertView.findViewById(R.id.shop_content);
			holder.title_tv = (TextView) convertView.findViewById(R.id.shop_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String tag = list.get(position).get("tag");
		// "1".equals(tag) is false for a null tag, so a map without "tag" falls through to the
		// last branch.
		if("1".equals(tag)){//公告
			if(type == 0){
				holder.title_img.setImageResource(R.drawable.gonggao1);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}else{
				holder.title_img.setImageResource(R.drawable.gonggao2);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}
		}else if("2".equals(tag)){//政府活动
			if(type == 0){
				holder.title_img.setImageResource(R.drawable.zhengfu1);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}else{
				holder.title_img.setImageResource(R.drawable.zhengfu2);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}
		}else{//区县动态
			if(type == 0){
				holder.title_img.setImageResource(R.drawable.quxian1);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}else{
				holder.title_img.setImageResource(R.drawable.quxian2);
				holder.title_tv.setText(list.get(position).get("title"));
				holder.detail_tv.setText(list.get(position).get("detail"));
			}
		}
		
		return convertView;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// Each position counts as its own view type; getView only checks whether it is 0.
		return position;
	}

	class ViewHolder{
		private ImageView title_img;
		private TextView title_tv;
		private TextView detail_tv;
	}

}
