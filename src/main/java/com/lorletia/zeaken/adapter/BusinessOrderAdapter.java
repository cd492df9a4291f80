/*
 * Binds order records, each a map of strings, to list rows that show the user, time, price, the
 * ordered items and a status label. getView inflates a row once and caches its child views in a
 * ViewHolder kept in the view's tag, then refills them for each position. The "goodinfo" text is
 * split on semicolons and shown one item per line. A "state" of "0" picks the confirm-order label,
 * and any other state picks the consumed label. Every row must carry both "goodinfo" and "state",
 * because methods are called on both values.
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

import java.util.List;
import java.util.Map;

public class BusinessOrderAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;
	public BusinessOrderAdapter(Context context,List<Map<String,String>>list)
	{
		this.context = context;
		this.list = list;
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
		// The row position is returned as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// With no recycled view, the layout is inflated and its child views are cached; otherwise
		// the cached holder is read back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_mine_imbusiness_order, null);
			holder = new ViewHolder();
			holder.userlogo = (ImageView) convertView.findViewById(R.id.userlogo_imgs);
			holder.usernumber = (TextView) convertView.findViewById(R.id.usernumber_tv);
			holder.orderdata = (TextView) convertView.findViewById(R.id.date_tv);
			holder.orderprice = (TextView) convertView.findViewById(R.id.orderprice_tv);
			holder.orderdetail = (TextView) convertView.findViewById(R.id.ordername_tv);
			holder.order_consump = (TextView) convertView.findViewById(R.id.order_consump_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.usernumber.setText(list.get(position).get("username"));
		holder.orderdata.setText(list.get(position).get("created_at"));
		holder.orderprice.setText("￥"+list.get(position).get("price"));
		//截取字符串
		String[]res =	list.get(position).get("goodinfo").split(";");
		// Items arrive as one semicolon-separated string, and the loop joins them with newlines,
		// e.g. "rice;soup" becomes "rice\nsoup"; split drops trailing empties, so "rice;soup;"
		// gives the same two lines.
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<res.length;i++){
			sb.append(res[i]);
			if(i!=res.length-1){
				sb.append("\n");
			}
		}
		holder.orderdetail.setText(sb);
		// State "0" shows the confirm-order text and any other value shows the consumed text; a
		// missing "state" throws a NullPointerException here.
		if(list.get(position).get("state").equals("0")){
			holder.order_consump.setText("确认订单");
		}else{
			holder.order_consump.setText("已消费");
		}
		
		
		//logo
		holder.userlogo.setTag(list.get(position).get("storelog"));
		// The placeholder covers any logo left on a recycled row and remains when "storelog" is
		// null.
		holder.userlogo.setImageResource(R.drawable.load_fail_default);
		if(list.get(position).get("storelog") != null){
			if (TextUtils.equals((String)holder.userlogo.getTag(), list.get(position).get("storelog"))) {
				// The logo path is joined to a fixed server base address before loading.
				ImageLoader.getInstance().displayImage("http://app-server.example"+list.get(position).get("storelog"), holder.userlogo,ImageLoaderUtils.bulidOptions());
				}
			}
		
		
		
		return convertView;
	}
	class ViewHolder {
		private ImageView userlogo;
		private TextView usernumber,orderdata,orderprice,orderdetail,order_consump;
	}
}
