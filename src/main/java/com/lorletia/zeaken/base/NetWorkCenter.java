/*
 * Checks connectivity through a static method and holds one RetryNetwork callback, which a screen
 * sets and later removes.
 */
package com.lorletia.zeaken.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态中心，网络恢复时通知当前界面重试
 */
public class NetWorkCenter {
	private RetryNetwork retryNetwork;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public void setRetryNetwork(RetryNetwork retryNetwork) {
		this.retryNetwork = retryNetwork;
	}

	public void removeRetry() {
		// Clearing the reference means a closing screen is no longer held here.
		retryNetwork = null;
	}
}
