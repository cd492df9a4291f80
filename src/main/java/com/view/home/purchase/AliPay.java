package com.view.home.purchase;

import com.lorletia.zeaken.utils.MD5;

/**
 * 支付宝支付：拼接订单信息并签名，交给支付宝的PayTask支付
 */
public class AliPay {
	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 商户签名密钥
	public static final String KEY = "YOUR_ALIPAY_KEY";

	/**
	 * 创建订单信息
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额（元）
	 * @param outTradeNo 商户订单号
	 * @param exterInvokeIp 客户端标识
	 * @param extraCommonParam 回传参数
	 */
	public String getOrderInfo(String subject, String body, String price, String outTradeNo,
			String exterInvokeIp, String extraCommonParam) {
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&exter_invoke_ip=\"" + exterInvokeIp + "\""
				+ "&extra_common_param=\"" + extraCommonParam + "\"";
	}

	/** 对订单信息签名 */
	public String sign(String content) {
		return MD5.getMD5(content + KEY);
	}

	public String getSignType() {
		return "sign_type=\"MD5\"";
	}
}
