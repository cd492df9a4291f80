package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

/**
 * Stand-in for WeChat's open SDK: a payment request, signed by the merchant.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public boolean checkArgs() {
		return notEmpty(appId) && notEmpty(partnerId) && notEmpty(nonceStr) && notEmpty(timeStamp)
				&& notEmpty(packageValue) && notEmpty(sign);
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
