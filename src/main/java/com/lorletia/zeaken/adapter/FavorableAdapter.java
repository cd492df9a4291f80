/*
 * Fills each row of a list with one FavorableBean through the shared CommonAdapter base, which
 * hands convert a ViewHolder and the item for each position. Null or empty title and price fields
 * are replaced with fixed placeholder text so a row never shows a blank field.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonAdapter;
import com.lorletia.zeaken.base.ViewHolder;
import com.lorletia.zeaken.bean.FavorableBean;

import java.util.List;

public class FavorableAdapter extends CommonAdapter<FavorableBean> {
	public FavorableAdapter(Context context, List<FavorableBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, FavorableBean item) {
		helper.setText(R.id.tv_favorable1_name, TextUtils.isEmpty(item.getTitle()) ? "暂无名称" : item.getTitle());
		helper.setText(R.id.tv_favorable1_money, TextUtils.isEmpty(item.getPrice()) ? "暂无价格" : item.getPrice());
		// The original price goes through the helper's line-decorated setter rather than plain
		// setText, with the same placeholder when it is missing.
		helper.setTextWithLine(R.id.tv_favorable1_money_before, TextUtils.isEmpty(item.getOriginalPrice()) ? "暂无价格" : item.getOriginalPrice() );
		// A null or empty image URL is passed on as an empty string, so the image loader never
		// receives null.
		helper.setImageByNetUrl(R.id.iv_favorable1, TextUtils.isEmpty(item.getTopImg()) ? "" : item.getTopImg());
	}
	
}
