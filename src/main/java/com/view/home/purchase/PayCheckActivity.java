/*
 * Lets the user pay for an order, passed in through the intent, with either WeChat or Alipay and,
 * after a successful Alipay payment, reports the result to the server. onCreate fills the price
 * and shop name from the extras, and two check boxes act as a single choice with WeChat
 * preselected. The pay button records payMethod and starts the chosen payment: WeChat gets the
 * amount in fen, while Alipay gets a signed order string sent by PayTask on a worker thread. The
 * Alipay result comes back to mHandler on the main thread, and a 9000 status starts another thread
 * that posts the order state with sendPayOrderResult.
 */
package com.view.home.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.utils.SharedPrefarence;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PayCheckActivity extends Activity implements View.OnClickListener {


	private CheckBox wxPayBtn;
	private CheckBox aliPayBtn;
	private ImageView back;
	private Button btn_pay;
	private String totalPrice;// 支付的总金额
	private String orderId;
	// 支付宝支付的宝贝、商家和描述信息
	private TextView pay_number, shop_name_input;
	private String shopName;
	private String userId;
	private String shopId;
	/**
	 * Set just before a payment starts and sent later as payType, so it must be set before
	 * sendPayOrderResult runs.
	 */
	private int payMethod = 0; //1微信、2支付宝
	// 微信支付部分
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	PayReq req;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	StringBuffer sb;
	WeiXinPay wxPay;

	/**
	 * Created on the main thread while the activity is constructed, so messages sent from the
	 * payment thread are handled on the main thread, where Toasts may be shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay, posted with SDK_PAY_FLAG by
				// payOrderByAli.
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次付款的同步结果，商户需要根据对同步返回需要验签
				// 此时的验签放在服务器端验证比较妥当
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订支付成功
					Toast.makeText(PayCheckActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// 通知服务器订单支付成功
					Thread sendPayOrderThread = new Thread() {
						@Override
						public void run() {
							super.run();
							String url = "https://api.payshop.example/api/payback/payState";
							sendPayOrderResult(url);
						}
					};
					sendPayOrderThread.start();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PayCheckActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 该笔订单支付失败
					Toast.makeText(PayCheckActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayCheckActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_purchase_pay_check_activity);
		// initViews must run first because the extras read below are written straight into the
		// views it looks up.
		initViews();
		Bundle b = getIntent().getExtras();
		totalPrice = b.getString("price");
		orderId = b.getString("orderId");
		pay_number.setText(totalPrice);
		shopName = b.getString("shopName");
		shop_name_input.setText(shopName);  
		shopId = b.getString("shopId");
	}

	void initViews() {
		pay_number = (TextView) findViewById(R.id.price_input);
		// 店名数据赋值
		shop_name_input = (TextView) findViewById(R.id.shop_name_input);
		back = (ImageView) findViewById(R.id.left_side);
		back.setOnClickListener(this);
		btn_pay = (Button) findViewById(R.id.pay_check);
		btn_pay.setOnClickListener(this);
		wxPayBtn = (CheckBox) findViewById(R.id.pay_by_weixin);
		aliPayBtn = (CheckBox) findViewById(R.id.pay_by_ali);
		wxPayBtn.setOnClickListener(this);
		aliPayBtn.setOnClickListener(this);
		// WeChat starts checked, so pressing pay without touching either box pays with WeChat.
		wxPayBtn.setChecked(true);
	}

	@Override
	public void onClick(View view) {
		Log.d("Debug", "click for pay");
		switch (view.getId()) {

		case R.id.pay_by_weixin:
			// Clearing both boxes before checking the tapped one makes them behave like a radio
			// group, with exactly one left checked.
			resetCheckBox();
			wxPayBtn.setChecked(true);
			break;
		case R.id.pay_by_ali:
			resetCheckBox();
			aliPayBtn.setChecked(true);
			break;
			
		case R.id.pay_check:
			if (wxPayBtn.isChecked()) {
				// 微信支付的相关代码
				payMethod = 1;
				// totalPrice is a yuan string from the extras; for example "19.99" times 100 is
				// 1998.9999999999998 as a double, which rounds to 1999 where a plain cast would
				// give 1998.
				Double d1 = Double.valueOf(totalPrice);
				// 元转分，四舍五入避免浮点误差
				int p = (int) Math.round(d1 * 100);
				
				WeiXinPay wx = new WeiXinPay(PayCheckActivity.this,String.valueOf(p),shopName);
				wx.pay();
				
			} else if (aliPayBtn.isChecked()) {
				payMethod = 2;
				payOrderByAli();
				
			}
			Thread pp = new Thread() {
				@Override
				public void run() {
					super.run();
				}
			};
			pp.start();
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}

	}

	private void resetCheckBox() {
		wxPayBtn.setChecked(false);
		aliPayBtn.setChecked(false);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	public void payOrderByAli() {
		new SharedPrefarence(getApplicationContext());
		// Reads the logged-in user from SharedPrefarence; the username becomes the userId passed
		// into the Alipay order info.
		UserBean user = SharedPrefarence.getLoginUser();
		userId = user.getUsername();

		AliPay myAliPay = new AliPay();// 创建支付类
		
		// shopName is passed twice, as both the first and the second argument of getOrderInfo.
		String orderInfo = myAliPay.getOrderInfo(shopName, shopName,totalPrice, orderId, userId, shopId);

		String sign = myAliPay.sign(orderInfo);// 签名
		try {
			sign = URLEncoder.encode(sign, "UTF-8");// 在系统默认的情况下，URLEncoder可以对除“a-z A-Z 0-9”、“.”、“-”、“*”、“_”之外的所有字符进行“自动”转换
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The payment string is the order info, then the quoted URL-encoded signature, then the
		// sign type, joined with ampersands.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ myAliPay.getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				
				// PayTask.pay blocks until the Alipay flow ends, so it runs on payThread and hands
				// its result string to mHandler as an SDK_PAY_FLAG message.
				PayTask alipay = new PayTask(PayCheckActivity.this); // 构造PayTask
																// 对象
				String result = alipay.pay(payInfo); // 调用支付接口，获取支付结果
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start(); // 启动线程
	}

	/**
	 * Posts the paid order as a UTF-8 form with trade_status 1, the current user's id and
	 * username, and payType from payMethod, carrying the session cookie; it blocks, so it must be
	 * called off the main thread. Within this class only the Alipay 9000 branch calls it, so
	 * payType is 2 there. Errors are only printed as stack traces.
	 */
	void sendPayOrderResult(String url) {
		HttpPost payOrderPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("price", totalPrice));
		params.add(new BasicNameValuePair("storeId", shopId));
		params.add(new BasicNameValuePair("trade_status", "1"));
		new SharedPrefarence(getApplicationContext());
		UserBean user = SharedPrefarence.getLoginUser();
		params.add(new BasicNameValuePair("userId", user.get_id()));
		params.add(new BasicNameValuePair("payuser", user.getUsername()));
		params.add(new BasicNameValuePair("payType", payMethod + ""));
		try {
			payOrderPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			payOrderPost.setHeader("Cookie", "PHPSESSID="
					+ MyApplication.PHPSESSID);
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(payOrderPost);
			// Only a 200 reply has its body read, as UTF-8 text.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				EntityUtils.toString(
						httpResponse.getEntity(), "utf-8");
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
