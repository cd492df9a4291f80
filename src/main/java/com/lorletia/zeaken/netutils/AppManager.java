package com.lorletia.zeaken.netutils;

/**
 * 应用级的请求（分类、扫码找商家），由首页和附近页调用
 */
public class AppManager {
	private static AppManager mInstance = null;

	public static AppManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}
}
