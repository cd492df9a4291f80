/*
 * Binds a list of string maps, one per consumption record, to rows of item_consum_mine, showing
 * user name, amount, time, rebate and an avatar loaded through the universal image loader. Row
 * views are reused through a ViewHolder kept in each view's tag, so findViewById runs only when a
 * row is first inflated.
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

public class ConsumptionAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String , String>> list;
	private DisplayImageOptions options;
	public ConsumptionAdapter(Context context, List<Map<String , String>> list) {
		super();
		this.context = context;
		this.list = list;
		this.options = ImageLoaderUtils.bulidOptions();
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
		// Ids are just positions, so they do not stay tied to a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			// First use of this row view: inflate it and cache its child views in a holder for
			// later reuse.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_consum_mine,null);
			holder.creattime = (TextView) convertView.findViewById(R.id.consumtime_tv); 
			holder.usernumber = (TextView) convertView.findViewById(R.id.usernumber_tv);
			holder.price = (TextView) convertView.findViewById(R.id.consumprice_tv);
			holder.rebate = (TextView) convertView.findViewById(R.id.consumrebate_tv); 
			holder.userlogo_img = (ImageView) convertView.findViewById(R.id.userlogo_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		//每一项包含 username  consumeprice  created_at  rebate  avatar
		String number = list.get(position).get("username");
		String price = list.get(position).get("consumeprice");
		String time = list.get(position).get("created_at");
		String rebate = list.get(position).get("rebate");
		String userlogo = list.get(position).get("avatar");
		
		holder.usernumber.setText(number);
		holder.price.setText("消费金额:  "+price);
		holder.creattime.setText(time);
		holder.rebate.setText(rebate);
		if (userlogo != null) {
			ImageLoader.getInstance().displayImage("http://api.app-service.example"+userlogo, holder.userlogo_img, options);
		}
		return convertView;
	}

	class ViewHolder
	{
		private TextView usernumber;
		private TextView creattime;    //时间
		private TextView  price;       //价格
		private TextView rebate;       //返利
		private ImageView userlogo_img;
	} 
}
