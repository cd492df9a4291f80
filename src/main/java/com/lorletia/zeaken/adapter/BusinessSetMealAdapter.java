/*
 * Binds set-meal purchase records, each a map of strings, to list rows that show the buyer, date,
 * price, meal contents and the store logo. getView inflates a row only when none is recycled and
 * keeps its child views in a ViewHolder stored as the view's tag. The semicolon-separated
 * "goodinfo" string is shown one item per line. Only a "state" of "0" writes the not-consumed
 * label. Each row needs "goodinfo" and "state" present, because split and equals are called on
 * them directly.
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

public class BusinessSetMealAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;
	public BusinessSetMealAdapter(Context context,List<Map<String,String>>list)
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
		// The position is used as the id, so the id of a record changes if earlier rows are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflation and view lookup happen only for new rows; a recycled row reuses the holder
		// saved in its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_mine_member_business_setmeal, null);
			holder = new ViewHolder();
			holder.userlogo = (ImageView) convertView.findViewById(R.id.userlogo_imgs);
			holder.usernumber = (TextView) convertView.findViewById(R.id.usernumber_tv);
			holder.setmealdata = (TextView) convertView.findViewById(R.id.date_tv);
			holder.setmealprice = (TextView) convertView.findViewById(R.id.setmealprice_tv);
			holder.setmealname = (TextView) convertView.findViewById(R.id.setmealname_tv);
			holder.setmeal_consump =  (TextView) convertView.findViewById(R.id.setmeal_consump_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.usernumber.setText(list.get(position).get("username"));
		holder.setmealdata.setText(list.get(position).get("created_at"));
		// The raw price string follows the currency sign unchanged, with no rounding.
		holder.setmealprice.setText("￥"+list.get(position).get("price"));
		//截取字符串
		String[]res =	list.get(position).get("goodinfo").split(";");
		// Meal items are joined with newlines in place of the semicolons, e.g. "A;B;C" becomes
		// three lines; a null "goodinfo" would throw on split.
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<res.length;i++){
			sb.append(res[i]);
			if(i!=res.length-1){
				sb.append("\n");
			}
		}
		holder.setmealname.setText(sb);
		// Only state "0" writes the status label; other states leave the label's text unchanged.
		if(list.get(position).get("state").equals("0")){
			holder.setmeal_consump.setText("未消费");
		}
		
		
		//店铺logo
		holder.userlogo.setTag(list.get(position).get("storelog"));
		// Resetting to the placeholder keeps a recycled row from showing another store's logo; it
		// stays if "storelog" is null.
		holder.userlogo.setImageResource(R.drawable.load_fail_default);
		if(list.get(position).get("storelog") != null){
			if (TextUtils.equals((String)holder.userlogo.getTag(), list.get(position).get("storelog"))) {
				// The image URL is the fixed server base address followed by the stored logo path.
				ImageLoader.getInstance().displayImage("http://app-server.example"+list.get(position).get("storelog"), holder.userlogo,ImageLoaderUtils.bulidOptions());
				}
			}
		
		
		
		return convertView;
	}
	class ViewHolder {
		private ImageView userlogo;
		private TextView usernumber,setmealdata,setmealprice,setmealname,setmeal_consump;
	}
}
