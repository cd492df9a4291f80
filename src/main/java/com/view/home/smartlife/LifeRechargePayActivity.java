/*
 * Shows a utility-bill recharge order passed in through the launching Intent, takes payment
 * through the Alipay SDK, and after a reported success calls a remote recharge endpoint to credit
 * the bill. initialized stores the serialized order in the order field, which pay, the handler and
 * lifeRecharge all read later, so it has to run before any button click. pay builds and signs the
 * order string, runs PayTask on a worker thread and posts the raw result to mHandler. The handler
 * reads the status and then either calls lifeRecharge or shows a toast or a failure dialog.
 * lifeRecharge sends a signed GET request and turns the reply's Status into a success, in-progress
 * or failure dialog.
 */
package com.view.home.smartlife;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.view.home.purchase.AliPay;
import com.view.home.purchase.AliPayResult;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.LifeRechargeOrder;
import com.lorletia.zeaken.netutils.NetRequestUtils;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeRechargePayActivity extends CommonActivity {

	/**
	 * get data and set TextView & button up
	 */
	private TextView tv_orderStr, tv_corpNameStr, tv_corpFeeStr, tv_typeStr;
	private Button charge_btn, charge_btn_cancel;
	/**
	 * Set once in initialized from the "order" extra and null before that; the pay button and the
	 * success branch of the handler both read it.
	 */
	private LifeRechargeOrder order;

	// 支付宝支付变量
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * mHandler shows msg.obj in a toast for this flag, but nothing in this class sends a message
	 * with it.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay on the worker thread;
				// AliPayResult extracts the status from it.
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功,调用生活缴费接口
					lifeRecharge(order.getProvid(), order.getCityid(),
							order.getType(), order.getCorpid(),
							order.getCardid(), order.getAccount(),
							order.getOrderid(), order.getFee());
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(getApplicationContext(), "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						DialogUtils.showDialogLoading(mContext, "支付失败", 1, 2,
								"OK", null);
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(getApplicationContext(),
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_btn:
			// 使用支付宝支付
			pay(order.getOrderid(), order.getFee(), order.getUsername());
			return;
		case R.id.charge_btn_cancel:
			finish();
			return;
		default:
			break;
		}

	}

	@Override
	protected String getActivityTitle() {
		return "支付订单";
	}

	@Override
	protected void initViews() {
		tv_orderStr = (TextView) findViewById(R.id.tv_orderStr);
		tv_corpNameStr = (TextView) findViewById(R.id.tv_corpNameStr);
		tv_corpFeeStr = (TextView) findViewById(R.id.tv_corpFeeStr);
		tv_typeStr = (TextView) findViewById(R.id.tv_typeStr);
		charge_btn = (Button) findViewById(R.id.charge_btn);
		charge_btn.setOnClickListener(this);
		charge_btn_cancel = (Button) findViewById(R.id.charge_btn_cancel);
		charge_btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		// Requires the launching Intent to carry a LifeRechargeOrder under the "order" key.
		order = (LifeRechargeOrder) getIntent().getExtras()
				.getSerializable("order");
		// Shows only the first 11 characters of the order id; an id shorter than 11 characters
		// makes substring throw.
		tv_orderStr.setText(order.getOrderid().substring(0, 11));
		tv_corpNameStr.setText(order.getCorpname());
		tv_corpFeeStr.setText(order.getFee());
		tv_typeStr.setText(order.getType());
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smartlife_liferecharge_pay_activity;
	}

	/**
	 * call alipay sdk pay.
	 */
	public void pay(String orderId, String price, String username) {
		AliPay myAliPay = new AliPay();
		// 订单
		String subject = "中科智慧城生活缴费";
		String body = "中科智慧城生活缴费";
		String totalFee = price;
		String outTradeNo = orderId;
		String exter_invoke_ip = username;
		String extra_common_param = "";
		// The signature below is computed over this exact string, so it must not change between
		// signing and building payInfo.
		String orderInfo = myAliPay.getOrderInfo(subject, body, totalFee,
				outTradeNo, exter_invoke_ip, extra_common_param);
		// 对订单做RSA 签名
		String sign = myAliPay.sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, sign keeps the unencoded signature and is still appended.
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ myAliPay.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LifeRechargePayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 调用生活缴费接口
	 */
	private void lifeRecharge(String ProvinceId, String CityId, String type,
			String PayUnitId, String ProductId, String account,String orderId,
			String price) {
		// The MD5 input is seven values joined in a fixed order with no separators; the fee is
		// sent as a query parameter but is not part of this hash.
		String sign = MD5
				.md5(ProvinceId + CityId + type + PayUnitId + ProductId + account + orderId);

		String apiUrl = "https://p.apix.cn/apixlife/pay/utility/utility_recharge";

		Map<String, String> header = new HashMap<String, String>();
		header.put("APIX-KEY", "YOUR_APIX_LIFE_KEY");

		// appendQueryParameter URL-encodes each value, so ids and accounts with special characters
		// still yield a valid query.
		Uri.Builder uriBuilder = Uri.parse(apiUrl).buildUpon();
		uriBuilder.appendQueryParameter("provid", ProvinceId);
		uriBuilder.appendQueryParameter("cityid", CityId);
		uriBuilder.appendQueryParameter("type", type);
		uriBuilder.appendQueryParameter("corpid", PayUnitId);
		uriBuilder.appendQueryParameter("cardid", ProductId);
		uriBuilder.appendQueryParameter("account", account);
		uriBuilder.appendQueryParameter("orderid", orderId);
		uriBuilder.appendQueryParameter("fee", price);
		uriBuilder.appendQueryParameter("sign", sign);

		NetRequestUtils.getWithHeader(uriBuilder.toString(), header,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject obj;
						// Status stays null unless Msg equals "success", so any other Msg falls
						// through to the failure dialog.
						String Status = null;
						try {
							obj = new JSONObject(response);
							if (TextUtils.equals(obj.getString("Msg"), "success")) {
								JSONObject obj2 = obj.getJSONObject("Data");
								Status = obj2.getString("Status");
							}
							// "1" means recharged and "0" means still in progress; any other
							// value, null included, shows the failure dialog.
							if (TextUtils.equals(Status, "1")) {
								DialogUtils.showDialogLoading(mContext, "充值成功", 2,
										2, "OK", null);
							} else if (TextUtils.equals(Status, "0")) {
								DialogUtils.showDialogLoading(mContext,
										"此订单正在充值", 0, 2, "OK", null);
							} else {
								DialogUtils.showDialogLoading(mContext, "充值失败", 1,
										2, "OK", null);
							}
						} catch (JSONException e) {
							DialogUtils.showDialogLoading(mContext, "数据异常", 1,
									2, "OK", null);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.showDialogLoading(mContext, "数据异常", 1, 2,
								"OK", null);
					}
				});
	}
}
