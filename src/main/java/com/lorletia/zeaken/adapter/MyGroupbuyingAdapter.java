/*
 * Binds group-buying order records, each a map of strings, to rows that show the store name, logo,
 * time and a price rounded to two decimals. getView inflates a row once and caches its child views
 * in a ViewHolder stored as the view's tag, then refills them for each position. The logo path is
 * appended to a fixed server base address and loaded asynchronously over a placeholder. The price
 * string is parsed and rounded half-up for display, and a price that cannot be parsed shows as
 * zero.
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

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/*
 * 团购订单的适配器
 */
public class MyGroupbuyingAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;


	public MyGroupbuyingAdapter(Context context,List<Map<String,String>>list)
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
		// The row position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a missing convertView triggers inflation; recycled rows reuse the holder saved in
		// the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_history_groupbuying, null);
			holder.storelogo_img = (ImageView) convertView.findViewById(R.id.storelogo_img);//商家logo
			holder.storename_tv = (TextView) convertView.findViewById(R.id.storename_tv);//商家名
			holder.setmealdate_tv = (TextView) convertView.findViewById(R.id.setmealdate_tv);//消费时间
			holder.setmealname_tv = (TextView) convertView.findViewById(R.id.setmealname_tv);//套餐名称
			holder.setmealprice_tv=(TextView) convertView.findViewById(R.id.setmealprice_tv);//套餐的价格
			holder.unused_or_used_btn=(TextView) convertView.findViewById(R.id.unused_or_used_btn);//已消费/未消费
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//商家的logo 名字 时间
		String time = list.get(position).get("created_at");
		// A missing key yields null, and setText then shows an empty field.
		String storename = list.get(position).get("storename");
		String storelog = list.get(position).get("storelog");
		holder.storename_tv.setText(storename);//商家名字
		holder.setmealdate_tv.setText(time);//消费时间
		
		
		holder.storelogo_img.setTag(storelog);
		// The placeholder replaces any logo from a recycled row and stays when "storelog" is null.
		holder.storelogo_img.setImageResource(R.drawable.load_fail_default);
		if(storelog !=null){
			if (TextUtils.equals((String) holder.storelogo_img.getTag(), storelog)) {
				// The image URL is the fixed server base address plus the stored logo path.
				ImageLoader.getInstance().displayImage("http://app-server.example"+storelog, holder.storelogo_img,ImageLoaderUtils.bulidOptions());
				}
		}
		
		
		
		/*********对价格进行四舍五入************/
		holder.setmealprice_tv.setText("");
		// The price field is cleared beforehand, so an empty or missing price leaves it blank
		// instead of showing a recycled row's price.
		if(!TextUtils.isEmpty(list.get(position).get("price"))){
			Double priceDouble ;
			try
			{
				priceDouble = Double.parseDouble(list.get(position).get("price"));
			}
			catch (NumberFormatException e)
			{
				// Text that does not parse, such as "abc", falls back to zero and shows as
				// "￥0.00".
				priceDouble = 0.00;
			}
			// The BigDecimal holds the double's exact binary value, and rounding half-up to scale
			// 2 gives, e.g., "9.999" → 10.00 and "12.5" → 12.50.
			BigDecimal bd = new BigDecimal(priceDouble.doubleValue());
			//舍入行为，四舍五入
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			// BigDecimal's text form keeps both decimals, so whole prices print as e.g. "￥8.00".
			holder.setmealprice_tv.setText("￥"+bd);
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView storename_tv,setmealdate_tv,setmealname_tv,setmealprice_tv,unused_or_used_btn;
		private ImageView storelogo_img;
	}

}
