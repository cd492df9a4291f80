/*
 * Builds a signed WeChat payment request, sends it through the WeChat SDK and shows a toast with
 * the outcome. The constructor creates the IWXAPI handle and registers the app id on it, and pay()
 * later sends through that handle. pay() fills a PayReq and signs it with an uppercase MD5 over
 * its fields, in alphabetical key order, with the merchant key appended. If the send fails the
 * user is told and pay() stops; otherwise the activity's intent goes to handleIntent with this
 * object as handler, so onResp reports the result.
 */
package com.view.home.purchase;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lorletia.zeaken.utils.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：生成签名后的支付请求，调起微信支付，并提示支付结果
 */
public class WeiXinPay implements IWXAPIEventHandler {
	// 微信开放平台的应用id
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	// 商户号
	public static final String MCH_ID = "YOUR_WEIXIN_MCH_ID";
	// 商户密钥
	public static final String API_KEY = "YOUR_WEIXIN_API_KEY";

	private Context context;
	private String totalFee; // 金额（分）
	private String body;
	private IWXAPI msgApi;

	public WeiXinPay(Context context, String totalFee, String body) {
		this.context = context;
		this.totalFee = totalFee;
		this.body = body;
		// Both steps must run before pay(), since sendReq relies on this handle with the app id
		// registered.
		msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(APP_ID);
	}

	public void pay() {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		// The nonce is the MD5 of the nanosecond clock, so calls made at different moments get
		// different nonces.
		req.nonceStr = MD5.getMD5(String.valueOf(System.nanoTime()));
		// Whole seconds, not milliseconds: 12345 ms gives "12".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = "body=" + body + "&total_fee=" + totalFee;
		req.sign = MD5.getMD5("appid=" + req.appId + "&extdata=" + req.extData + "&noncestr=" + req.nonceStr
				+ "&package=" + req.packageValue + "&partnerid=" + req.partnerId + "&timestamp="
				+ req.timeStamp + "&key=" + API_KEY).toUpperCase();
		if (!msgApi.sendReq(req)) {
			Toast.makeText(context, "无法调起微信支付", Toast.LENGTH_SHORT).show();
			return;
		}
		// 从微信返回后处理支付结果
		msgApi.handleIntent(((Activity) context).getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every code other than ERR_OK is reported as a failure.
		if (resp.errCode == BaseResp.ERR_OK) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
