package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's open SDK: a request the app sends to WeChat.
 */
public abstract class BaseReq {
	/** whether the request holds all that WeChat needs */
	public abstract boolean checkArgs();
}
