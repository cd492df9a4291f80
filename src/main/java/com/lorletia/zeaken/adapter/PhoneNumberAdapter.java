/*
 * Fills a grid with one cell per icon resource, pairing each cell's image with the name at the
 * same index in a second array. The cell count comes from the icon array, so the name array must
 * be at least as long. getItem returns the icon's resource id boxed as an Integer. Cells are
 * recycled, with their child views cached in a ViewHolder tag.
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

public class PhoneNumberAdapter extends BaseAdapter {
	private Context context;
	private int[] phonelogo = {};
	private String[] phonename = {};

	public PhoneNumberAdapter(Context context, int[] phonelogo,
			String[] phonename) {
		this.context = context;
		this.phonelogo = phonelogo;
		this.phonename = phonename;
	}

	@Override
	public int getCount() {
		return phonelogo.length;
	}

	@Override
	public Object getItem(int position) {
		return phonelogo[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_phonenumber_gridview, null);
			holder.phonelogo = (ImageView) convertView
					.findViewById(R.id.phonelogo_img);
			holder.phonename = (TextView) convertView
					.findViewById(R.id.phonename_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each entry is a drawable resource id, applied directly rather than loaded from a path or
		// URI.
		holder.phonelogo.setImageResource(phonelogo[position]);
		holder.phonename.setText(phonename[position]);

		return convertView;
	}

	class ViewHolder {
		private ImageView phonelogo;
		private TextView phonename;
	}
}
