/*
 * Binds order entries, each a string map, to rows with the store logo, store name, a two-decimal
 * price, the time and a button that opens OrderDetailActivity for that order. The whetherPay value
 * given at construction sets the labels for every row. A value of 1 shows an order-time label and
 * a pay button, and any other value shows a payment-time label and an evaluate button. The same
 * value is also forwarded to the detail screen. Rows are recycled through a ViewHolder kept in the
 * row tag.
 */
package com.lorletia.zeaken.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.mine.consume_history.OrderDetailActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> list;
	private DisplayImageOptions options;
	/**
	 * Fixed for the adapter's life, compared only with 1 here, and passed on as the "Whether_Pay"
	 * extra.
	 */
	private int whetherPay;
	private LayoutInflater inflater;
	/**
	 * This field is reassigned on every getView call, so it refers only to the most recently bound
	 * row.
	 */
	ViewHolder holder = null;

	public MyOrderAdapter(Context context, List<Map<String, String>> list,
			int whetherPay) {
		this.context = context;
		this.list = list;
		this.whetherPay = whetherPay;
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
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched again on every call and stored in a field.
		inflater = LayoutInflater.from(context);

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_orderlist_myorder, null);
			holder.shoplogo_img = (ImageView) convertView
					.findViewById(R.id.shoplogo_img);
			holder.shopname_tv = (TextView) convertView
					.findViewById(R.id.shopname_tv);
			holder.orderprice_tv = (TextView) convertView
					.findViewById(R.id.orderprice_tv);
			holder.ordertime_tv = (TextView) convertView
					.findViewById(R.id.ordertime_tv);
			holder.evaluate_or_pay_btn = (Button) convertView
					.findViewById(R.id.evaluate_or_pay_btn);
			holder.order_or_paytime_tv = (TextView) convertView
					.findViewById(R.id.order_or_paytime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on each bind, so a recycled button opens the order at its current
		// position. The position is final so that the anonymous listener can capture it.
		holder.evaluate_or_pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("Whether_Pay", whetherPay);
				// These extras copy the map values under the same keys, so the detail screen
				// receives null for any key the entry lacks.
				intent.putExtra("_id", list.get(position).get("_id"));
				intent.putExtra("price", list.get(position).get("price"));
				intent.putExtra("storename", list.get(position).get("storename"));
				intent.putExtra("storelog", list.get(position).get("storelog"));
				intent.putExtra("created_at", list.get(position).get("created_at"));
				intent.putExtra("type", list.get(position).get("type"));
				context.startActivity(intent);
			}
		});

		if (whetherPay == 1) {
			holder.order_or_paytime_tv.setText("下单时间");
			holder.evaluate_or_pay_btn.setText("立即支付");
		} else {
			holder.order_or_paytime_tv.setText("支付时间");
			holder.evaluate_or_pay_btn.setText("评价");
		}

		String time = list.get(position).get("created_at");
		String storename = list.get(position).get("storename");
		String storelog = list.get(position).get("storelog");

		// The price is cleared first, so a recycled row does not keep an earlier price when this
		// entry's price is empty or not a number.
		holder.orderprice_tv.setText("");
		if (!TextUtils.isEmpty(list.get(position).get("price"))) {
			try {
				Double priceDouble = Double.parseDouble(list.get(position).get(
						"price"));
				// The parsed double is rounded half-up to two places. For example, "12.5" shows as
				// 12.50 and "7" as 7.00.
				BigDecimal bd = new BigDecimal(priceDouble).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				holder.orderprice_tv.setText(bd + "");
			} catch (NumberFormatException e) {
				// 价格不是数字时不显示
			}
		}
		holder.ordertime_tv.setText(time);
		// Only null gets the "no store name" placeholder; an empty string is shown as empty.
		if (storename == null) {
			holder.shopname_tv.setText("暂无店铺名称");
		} else {

			holder.shopname_tv.setText(storename);
		}
		final String url = "http://api.shop.example" + storelog;

		// The logo URL goes into the view tag, and the failure placeholder is drawn before any
		// load. A recycled row therefore never keeps the previous store's logo while this one
		// loads or when "storelog" is absent.
		holder.shoplogo_img.setTag(url);
		holder.shoplogo_img.setImageResource(R.drawable.load_fail_default);
		if ((storelog != null)
				&& TextUtils.equals((String) holder.shoplogo_img.getTag(), url)) {
			ImageLoader.getInstance().displayImage("http://api.shop.example" + storelog,
					holder.shoplogo_img, options);
		}

		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row and reused through the row tag.
	 */
	class ViewHolder {
		private Button evaluate_or_pay_btn;
		private TextView shopname_tv, order_or_paytime_tv, orderprice_tv,
				ordertime_tv;
		private ImageView shoplogo_img;
	}
}
