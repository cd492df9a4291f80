package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask): no Alipay app or server runs here. pay() reads
 * the signed order the app hands over and answers as Alipay does, in its result format: an order without its trade
 * number, amount or signature fails (4000); otherwise the user cancels (6001), unless a test has called
 * answerPaid(true), when the order is paid (9000).
 */
public class PayTask {
	private static boolean paid = false;

	/** Only for tests: whether the next payments are paid (true) or cancelled (false, the default). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		if (payInfo == null || !payInfo.contains("out_trade_no=\"") || !payInfo.contains("total_fee=\"")
				|| !payInfo.contains("&sign=\"")) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
	}
}
