/*
 * Pulls the resultStatus and result fields out of a raw payment result string once, at
 * construction; a missing key or null input leaves that field null.
 */
package com.view.home.purchase;

/**
 * 解析支付宝的支付结果：resultStatus={..};memo={..};result={..}
 */
public class AliPayResult {
	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content == null ? -1 : content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.indexOf("};", start);
		// A value runs up to the next "};", or to the last "}" for the final field, so
		// "resultStatus={9000};memo={};result={ok}" yields "9000" and "ok".
		return content.substring(start, end < 0 ? content.lastIndexOf("}") : end);
	}

	/** 9000支付成功，8000等待确认，其余为失败或取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
