package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for WeChat's open SDK: the app's handle on WeChat (see WXAPIFactory).
 */
public interface IWXAPI {
	/**
	 * WeChat's IWXAPI also has isWXAppInstalled and unregisterApp, which this stub lacks.
	 */
	boolean registerApp(String appId);

	/** hands a request to WeChat; false when it is refused (not registered, or missing arguments) */
	boolean sendReq(BaseReq req);

	/** gives WeChat's answer, when it has one, to the handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
