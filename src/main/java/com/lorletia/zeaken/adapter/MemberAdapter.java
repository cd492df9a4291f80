/*
 * Binds a list of string maps, one per member, to list rows that show the username, a labelled
 * creation time and an avatar fetched from a fixed server prefix. Rows are recycled through a
 * ViewHolder kept in each row's tag, so child views are looked up only once per inflated row.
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

public class MemberAdapter extends BaseAdapter {
	/**
	 * Each map is read under the keys "username", "avatar" and "created_at". The list is kept, not
	 * copied, so the caller's later changes show on the next bind.
	 */
	private List<Map<String, String>> list;
	private Context context;
	private DisplayImageOptions options;

	public MemberAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		// Built once and shared by every avatar request this adapter makes.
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
		// The id is just the position, so ids do not stay stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_member_mine, null);
			holder.userlogo= (ImageView) convertView.findViewById(R.id.userlogo_img);
			holder.usernumber = (TextView) convertView.findViewById(R.id.usernumber_tv);
			holder.creattime = (TextView) convertView.findViewById(R.id.creattime_tv);			
			
			//为convertView设置Tag，实现数据重用
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String usernumber = list.get(position).get("username");
		String userlogo = list.get(position).get("avatar");
		String time = list.get(position).get("created_at");
		
		
		holder.usernumber.setText(usernumber);
		holder.creattime.setText("推荐时间:"+time);

		// A recycled row may still show, or be loading, an earlier member's avatar. Without an
		// avatar, the pending load is cancelled and the image cleared so it can't land beside this
		// member's name.
		if (userlogo != null) {
			ImageLoader.getInstance().displayImage("http://api.shop.example" + userlogo,
					holder.userlogo, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.userlogo);
			holder.userlogo.setImageDrawable(null);
		}

		return convertView;
	}
	class ViewHolder{
		private ImageView userlogo;
		private TextView usernumber;
		private TextView  creattime;
	}
}
