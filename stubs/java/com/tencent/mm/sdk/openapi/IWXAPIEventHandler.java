package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's open SDK: receives WeChat's answers.
 */
public interface IWXAPIEventHandler {
	/**
	 * WeChat's handler also has onReq, for requests coming from WeChat; this stub takes only
	 * answers.
	 */
	void onResp(BaseResp resp);
}
