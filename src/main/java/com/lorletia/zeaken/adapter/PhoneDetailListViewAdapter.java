/*
 * Lists phone entries for one category. Each row shows a name and a number taken from two parallel
 * arrays at the same index, plus a category icon chosen once per adapter by the integer tag passed
 * to the constructor. The row count comes from the name array, so the number array must be at
 * least as long or getView fails with an index error. Views are inflated only when no recycled
 * view is given, and their children are cached in a ViewHolder stored as the tag.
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

public class PhoneDetailListViewAdapter extends BaseAdapter {

	private Context context;
	private String[] phonedetailNumber = {};
	private String[] phonedetailName = {};
	private String[] phoneName = {};
	/**
	 * Picks which of twelve drawables, for values 0 to 11, every row uses as its logo; it stays
	 * fixed for the adapter's lifetime.
	 */
	private int tag;

	public PhoneDetailListViewAdapter(Context context,
			String[] phonedetailNumber, String[] phonedetailName, int tag) {
		this.context = context;
		this.phonedetailNumber = phonedetailNumber;
		this.phonedetailName = phonedetailName;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return phonedetailName.length;
	}

	@Override
	public Object getItem(int position) {
		return phonedetailName[position];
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
					R.layout.item_listview_phonedetail, null);
			holder.phonelogo_img = (ImageView) convertView
					.findViewById(R.id.phonelogo_img);
			holder.phoendetailnama_tv = (TextView) convertView
					.findViewById(R.id.phoendetailnama_tv);
			holder.phoendetailnumber_tv = (TextView) convertView
					.findViewById(R.id.phoendetailnumber_tv);
			holder.phone_img = (ImageView) convertView
					.findViewById(R.id.phone_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.phoendetailnama_tv.setText(phonedetailName[position]);
		// Appending "" makes a null array element show as the text "null" rather than passing null
		// to setText.
		holder.phoendetailnumber_tv.setText(phonedetailNumber[position] + "");

		// Any tag outside 0 to 11 matches no case, so no image is set and the logo keeps what the
		// layout or a recycled row already had.
		switch (tag) {
		case 0:
			holder.phonelogo_img.setImageResource(R.drawable.jiuyuan);
			break;
		case 1:
			holder.phonelogo_img.setImageResource(R.drawable.kuaidi);
			break;
		case 2:
			holder.phonelogo_img.setImageResource(R.drawable.tongxun);
			break;
		case 3:
			holder.phonelogo_img.setImageResource(R.drawable.yinhangbaoxian);
			break;
		case 4:
			holder.phonelogo_img.setImageResource(R.drawable.tielu);
			break;
		case 5:
			holder.phonelogo_img.setImageResource(R.drawable.yiliao);
			break;
		case 6:
			holder.phonelogo_img.setImageResource(R.drawable.shehuifuwu);
			break;
		case 7:
			holder.phonelogo_img.setImageResource(R.drawable.wangshanggouwu);
			break;
		case 8:
			holder.phonelogo_img.setImageResource(R.drawable.shouhou);
			break;
		case 9:
			holder.phonelogo_img.setImageResource(R.drawable.zhengfujiguan);
			break;
		case 10:
			holder.phonelogo_img.setImageResource(R.drawable.tousu);
			break;
		case 11:
			holder.phonelogo_img.setImageResource(R.drawable.tushuguan);
			break;

		}

		return convertView;
	}

	class ViewHolder {
		private ImageView phonelogo_img;
		private ImageView phone_img;
		private TextView phoendetailnama_tv;
		private TextView phoendetailnumber_tv;
	}
}
