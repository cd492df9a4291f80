/*
 * Lists language pairs in single-line rows, built from maps holding "from" and "to".
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;

import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 在线翻译：语言方向的下拉列表（如“汉→英”）
 */
public class TranslationAdapter extends CommonAdapter<Map<String, String>> {

	public TranslationAdapter(List<Map<String, String>> list, Context context) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, String> item) {
		// A missing key becomes the text "null" through string concatenation; for example, only
		// "from" set to 汉 gives "汉→null".
		helper.setText(android.R.id.text1, item.get("from") + "→" + item.get("to"));
	}
}
