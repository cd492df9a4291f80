/*
 * Binds order records, each a map of strings, to list rows that show the user name, creation time,
 * price and store logo. The list view asks for a row through getView. A row's layout is inflated
 * only once, and its child views are cached in a ViewHolder stored as the view's tag, so a reused
 * row only needs its contents refilled. Rows whose "type" is "2" also show a table number and mark
 * the user name with a pay-at-store label. The adapter reads the list it was given, so edits to
 * that list appear once the view refreshes.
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

public class BusinessGatheringAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;
	public BusinessGatheringAdapter(Context context,List<Map<String,String>>list)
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
		// The position serves as the id, so an id moves with its row when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// children are looked up once; a reused row gets its holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_mine_imbusiness_gathering, null);
			holder = new ViewHolder();
			holder.userlogo = (ImageView) convertView.findViewById(R.id.userlogo_imgs);
			holder.usernumber = (TextView) convertView.findViewById(R.id.usernumber_tv);
			holder.orderdata = (TextView) convertView.findViewById(R.id.date_tv);
			holder.orderprice = (TextView) convertView.findViewById(R.id.orderprice_tv);
			holder.tablenumber_tv = (TextView) convertView.findViewById(R.id.tablenumber_tv);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.orderdata.setText(list.get(position).get("created_at"));//创建订单时间
		// The price string is shown as it is after a currency sign; a missing "price" prints
		// "￥null".
		holder.orderprice.setText("￥"+list.get(position).get("price"));
		// TextUtils.equals accepts null, so a row with no "type" goes to the else branch.
		if(TextUtils.equals(list.get(position).get("type"), "2")){
			holder.tablenumber_tv.setText("桌号"+list.get(position).get("desk"));
			holder.usernumber.setText(list.get(position).get("username")+"(到店付)");
			holder.tablenumber_tv.setVisibility(View.VISIBLE);
		}else{
			holder.usernumber.setText(list.get(position).get("username"));//用户名称
			// The table number must be hidden here, because a reused row may still show the one
			// from an earlier type "2" row.
			holder.tablenumber_tv.setVisibility(View.GONE);
		}
		
		
		
		//logo
		holder.userlogo.setTag(list.get(position).get("storelog"));
		// The placeholder is set first, so a reused row does not keep showing the previous row's
		// logo; when "storelog" is absent the placeholder stays.
		holder.userlogo.setImageResource(R.drawable.load_fail_default);
		if(list.get(position).get("storelog") != null){
			if (TextUtils.equals((String)holder.userlogo.getTag(), list.get(position).get("storelog"))) {
				// The stored logo path is appended to a fixed server base address to form the
				// image URL.
				ImageLoader.getInstance().displayImage("http://app-server.example"+list.get(position).get("storelog"), holder.userlogo,ImageLoaderUtils.bulidOptions());
				}
			}
		
		
		
		return convertView;
	}
	class ViewHolder {
		private ImageView userlogo;
		private TextView usernumber,orderdata,orderprice,tablenumber_tv;
	}
}
