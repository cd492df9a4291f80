/*
 * Caches the views inside one list row so findViewById is not repeated for an id already found in
 * that row. The private constructor inflates the row and stores the holder as the row's tag, and
 * get returns that tag when the ListView offers a recycled row. Each setter looks its view up
 * through getView and returns this, so calls can be chained.
 */
package com.lorletia.zeaken.base;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表项的控件缓存，配合CommonAdapter使用
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** 复用convertView中的ViewHolder，没有时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Any recycled convertView must have been built by this class, because its tag is cast
		// straight to ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/** 带中划线的文字，用于原价 */
	public ViewHolder setTextWithLine(int viewId, String text) {
		TextView view = getView(viewId);
		// OR-ing the strike-through flag into the paint's current flags keeps its other flags set.
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		view.setText(text);
		return this;
	}

	/** 加载网络图片 */
	public ViewHolder setImageByNetUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view, ImageLoaderUtils.bulidOptions());
		return this;
	}
}
