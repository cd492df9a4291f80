package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's open SDK: WeChat's answer to a request; errCode 0 is done, -2 cancelled by the user.
 */
public class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;
	public int errCode;
}
