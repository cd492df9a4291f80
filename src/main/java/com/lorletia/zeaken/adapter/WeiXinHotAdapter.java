/*
 * Binds article maps to item_home_smartlife_weixinhot rows: a title, a source-and-time line, and
 * an image loaded from a URL.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 微信热门文章：图片、标题、来源和时间
 */
public class WeiXinHotAdapter extends CommonAdapter<Map<String, String>> {

	public WeiXinHotAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, R.layout.item_home_smartlife_weixinhot);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, String> item) {
		helper.setText(R.id.title_tv, item.get("title"));
		// The source and the hot time are joined with two spaces. A missing key shows as "null" in
		// that line.
		helper.setText(R.id.description_tv, item.get("description") + "  " + item.get("hottime"));
		helper.setImageByNetUrl(R.id.pic_img, item.get("picUrl"));
	}
}
