/*
 * Shows short text toasts through one Toast held per instance, so each new message replaces the
 * text on screen instead of queueing another toast.
 */
package com.lorletia.zeaken.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper
{
	private Context mContext;

	private Toast mToast = null;

	public ToastHelper(Context context)
	{
		mContext = context;
	}

	public void showTextToast(String msg)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else
		{
			mToast.setText(msg);
		}
		mToast.show();
	}
}
