/*
 * Holds one Toast per instance: the first call creates it with the stored context, and later calls
 * only swap its text and show it again.
 */
package com.lorletia.zeaken.utils;

import android.content.Context;
import android.widget.Toast;

/**
 *  复用同一个Toast显示短时文本
 */
public class ToastUtil {
	private Context mContext;

	private Toast mToast = null;

	public ToastUtil(Context context) {
		mContext = context;
	}

	public void showTextToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
