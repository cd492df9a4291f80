/*
 * Shows order line items in a list, one string map per row. Each row's name, total price and count
 * come from the "name", "totalprice" and "count" keys, with a unit suffix added to price and
 * count. An optional "foodlog" path is joined to a fixed host prefix and loaded through the shared
 * ImageLoader. Rows are recycled through a ViewHolder kept in the view's tag, so the child lookups
 * run once per inflated view.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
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

public class OrderDetailAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;
	private String _id;

	public OrderDetailAdapter(List<Map<String, String>> list, Context context,
			String _id) {
		this._id = _id;
		this.list = list;
		this.context = context;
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

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_orderdetail_listview,
					null);
			holder = new ViewHolder();
			holder.price = (TextView) convertView.findViewById(R.id.price_tv);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);

			holder.count = (TextView) convertView.findViewById(R.id.count_tv);
			holder.foodlogo_img = (ImageView) convertView
					.findViewById(R.id.foodlogo_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).get("name"));
		// String concatenation turns a missing key into the text "null" ahead of the suffix; for
		// example, a "totalprice" of "12.5" shows as 12.5元.
		holder.price.setText(list.get(position).get("totalprice") + "元");
		holder.count.setText(list.get(position).get("count") + "份");

		String foodlog = list.get(position).get("foodlog");
		// When the map has no "foodlog" entry, no image request is made and the image view keeps
		// whatever it already shows.
		if (foodlog != null) {
			ImageLoader.getInstance().displayImage(
					"http://api.shop.example" + foodlog,
					holder.foodlogo_img, ImageLoaderUtils.bulidOptions());
		}

		return convertView;
	}

	class ViewHolder {
		private TextView price, name, count;
		private ImageView foodlogo_img;
	}
}
