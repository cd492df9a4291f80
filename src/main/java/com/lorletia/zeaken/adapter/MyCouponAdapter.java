/*
 * Binds coupon entries, each a map of strings, to text-only rows. Each row shows the face value,
 * the minimum spend, the expiry date, the days left and, if present, the single store the coupon
 * is limited to. Rows are recycled through a ViewHolder stored in the row tag.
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

import com.lorletia.zeaken.R;

import java.util.List;
import java.util.Map;

public class MyCouponAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Keys read per entry: "price", "total", "endtime", "over_due" and the optional "storename".
	 */
	private List<Map<String, String>> list;

	public MyCouponAdapter(Context context, List<Map<String, String>> list) {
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
		// The position doubles as the id, so ids change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mine_history_mycoupon, null);
			holder = new ViewHolder();
			holder.storename_tv = (TextView) convertView
					.findViewById(R.id.storename_tv);
			holder.totalprice_tv = (TextView) convertView
					.findViewById(R.id.totalprice_tv);
			holder.validdata_tv = (TextView) convertView
					.findViewById(R.id.validdata_tv);
			holder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			holder.over_due_tv = (TextView) convertView
					.findViewById(R.id.over_due_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values go into fixed Chinese label text unchanged. For example, total "100" shows as
		// 满100元可用, meaning usable once spending reaches 100.
		holder.price_tv.setText(list.get(position).get("price"));
		holder.totalprice_tv.setText("满" + list.get(position).get("total") + "元可用");
		holder.validdata_tv.setText("有效期至"+list.get(position).get("endtime"));
		holder.over_due_tv.setText("还有"+list.get(position).get("over_due")+"天过期");
		// The store text is cleared first because a recycled row can still carry the previous
		// coupon's store. Only a non-empty "storename" sets it, so "A" gives "A专用" and null or ""
		// leave it blank.
		holder.storename_tv.setText("");
		if (!TextUtils.isEmpty(list.get(position).get("storename"))) {
			holder.storename_tv
					.setText(list.get(position).get("storename") + "专用");
		}
		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated, so later binds skip findViewById.
	 */
	class ViewHolder {
		private TextView storename_tv, over_due_tv, totalprice_tv,
				validdata_tv, price_tv;
		private ImageView storelogo_img;
	}
}
