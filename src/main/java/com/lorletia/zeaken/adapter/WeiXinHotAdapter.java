package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 微信热门文章：图片、标题、来源和时间
 */
public class WeiXinHotAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> list;

	public WeiXinHotAdapter(Context context, List<Map<String, String>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_smartlife_weixinhot, parent, false);
		}
		Map<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.title_tv)).setText(item.get("title"));
		((TextView) convertView.findViewById(R.id.description_tv)).setText(item.get("description") + "  " + item.get("hottime"));
		ImageLoader.getInstance().displayImage(item.get("picUrl"), (ImageView) convertView.findViewById(R.id.pic_img),
				ImageLoaderUtils.bulidOptions());
		return convertView;
	}
}
