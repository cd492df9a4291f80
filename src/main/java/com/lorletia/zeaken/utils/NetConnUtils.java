/*
 * Reads the active network from ConnectivityManager and maps it to a small code; any connected
 * type other than Wi-Fi, such as Ethernet, is reported as 2.
 */
package com.lorletia.zeaken.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnUtils {
	/**
	 * 获取网络状态
	 * @return 0 无网络，1 WIFI，2 移动网络
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
