/*
 * Takes a table number and an amount typed by the user for the shop passed in through the intent,
 * and submits them to the server as an order. The pay button's handler checks the fields, then
 * queues a Volley POST whose body comes from getParams and whose session cookie comes from
 * getHeaders. A successful JSON reply shows a success dialog, and only when that dialog is
 * dismissed does the screen move on to GotoShopPayOrderInfoActivity with the order fields from the
 * reply. Any failure, whether an HTTP error, unparsable JSON or success false, shows the same
 * network error dialog.
 */
package com.view.home.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.widget.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoShopPayActivity extends CommonActivity {

	/**
	 * Set to this activity in initialized and used as the context of every error dialog shown by
	 * onClick.
	 */
	private Context mContext;
	
	// 控件
	private EditText et_consume, et_tableNum;
	private Button btn_paynow;
	private SweetAlertDialog dialog;
	
	// 外部数据
	private ShopBean shop;
	
	// 请求服务器数据
	private String shopid, desk, count;
	
	@Override
	protected int getMainLayoutId() {
		return R.layout.home_purchase_gotoshop_pay_activity;
	}
	
	@Override
	protected String getActivityTitle() {
		return "到店付";
	}
	
	@Override
	protected void initViews() {
		et_consume = (EditText) findViewById(R.id.et_consume);
		et_tableNum = (EditText) findViewById(R.id.et_tableNum);
		
		btn_paynow = (Button) findViewById(R.id.btn_paynow);
		btn_paynow.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		mContext = this;
		// 获取数据
		shop = (ShopBean) getIntent().getSerializableExtra("gotoShopPayShop");
		// shopid is copied from the intent's ShopBean here; an empty value is caught in onClick
		// before any request is made.
		shopid = shop.get_id();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_paynow:
			// Read into fields rather than locals because the anonymous request's getParams reads
			// desk and count from these fields when Volley builds the request body.
			desk = et_tableNum.getText().toString();
			count = et_consume.getText().toString();
			// Checks run in the order table number, amount, shop id, so only the first empty one
			// is reported and no request is sent in any of these cases.
			if (TextUtils.isEmpty(desk)) {
				DialogUtils.showDialogSuccess(mContext, "消费桌号不能为空！！！", SweetAlertDialog.ERROR_TYPE);
			}else if (TextUtils.isEmpty(count)) {
				DialogUtils.showDialogSuccess(mContext, "消费金额不能为空！！！", SweetAlertDialog.ERROR_TYPE);
			}else if(TextUtils.isEmpty(shopid)){
				DialogUtils.showDialogSuccess(mContext, "抱歉,出了一点小错", SweetAlertDialog.ERROR_TYPE);
			}else{
				String url = "https://api.payshop.example/api/foodorder";
				VolleyRequestQueueManager.addRequest(new StringRequest(Request.Method.POST, url.trim(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// The server signals success through a boolean in the JSON body,
							// separate from the HTTP status; a missing key throws JSONException
							// and lands in the catch below.
							if (result.getBoolean("success")) {
								JSONObject order = result.getJSONObject("data");
								final String price = order.getString("price");
								// This local desk holds the server's value and shadows the desk
								// field inside this callback.
								final String desk = order.getString("desk");
								final String storename = order.getString("storename");
								final String orderId = order.getString("_id");
								
								dialog = new SweetAlertDialog(GotoShopPayActivity.this, SweetAlertDialog.SUCCESS_TYPE);
								dialog.setTitleText("订单已提交");
								// Navigation is tied to dismissal, so the order detail screen
								// opens only after the user closes the success dialog; its count
								// key carries the price from the reply, not the typed amount.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										Bundle b = new Bundle();
										b.putString("count", price);
										b.putString("desk", desk);
										b.putString("shopName", storename);
										b.putString("orderId", orderId);
										b.putString("shopId", shop.get_id());
										startActivity(GotoShopPayOrderInfoActivity.class, b);
									}
								});
								dialog.show();
							}else{
								DialogUtils.showDialogSuccess(mContext, "网络异常，订单提交失败", SweetAlertDialog.ERROR_TYPE);
							}
						} catch (JSONException e) {
							DialogUtils.showDialogSuccess(mContext, "网络异常，订单提交失败", SweetAlertDialog.ERROR_TYPE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.showDialogSuccess(mContext, "网络异常，订单提交失败", SweetAlertDialog.ERROR_TYPE);
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						// The shop id is sent under the key categoryId, and type is always the
						// literal 2 for this screen.
						map.put("categoryId", shopid);
						map.put("price", count);
						map.put("desk", desk);
						map.put("type", "2");
						return map;
					}
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> header = new HashMap<String, String>();
						// Sends the stored PHPSESSID as a cookie so the server can tie the order
						// to the logged-in session.
						header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
						return header;
					}
				}, "creatOrderRequest123");
			}
			
			break;
		}
	}

}
