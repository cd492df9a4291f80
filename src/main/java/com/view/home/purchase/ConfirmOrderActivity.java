/*
 * Shows the cart passed in the intent, fetches coupons from the server and keeps those usable for
 * this shop and total, lets the user pick one on SelectCouponActivity, then posts the order and
 * moves to PayCheckActivity with the price and order id the server returns. totalPrice is fixed
 * when the screen opens; payPrice starts equal to it and drops when a coupon comes back. Both
 * requests send MyApplication.PHPSESSID as a cookie and carry their own tags.
 */
package com.view.home.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.ConfirmOrderInfoAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ShoppingCart;
import com.lorletia.zeaken.bean.CouponBean;
import com.lorletia.zeaken.bean.FoodBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.widget.SweetAlertDialog;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：列出购物车中的菜品，可选用优惠券，提交订单后去支付
 */
public class ConfirmOrderActivity extends CommonActivity {
	private static final int REQUEST_SELECT_COUPON = 100;

	// 控件
	private TextView tv_shopName, tv_totalPrice, tv_coupon, tv_payPrice;
	private ListView lv_orderInfo;
	private LinearLayout ll_coupon;
	private Button btn_confirm;

	// 外部数据：购物车
	private ShoppingCart cart;
	// 总价和实付款
	private double totalPrice, payPrice;
	// 本店可用的优惠券和选中的优惠券
	private ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();
	/**
	 * Null until a coupon is picked; submitOrder only sends couponId when this is set.
	 */
	private CouponBean coupon;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_purchase_confirm_order_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "确认订单";
	}

	@Override
	protected void initViews() {
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		lv_orderInfo = (ListView) findViewById(R.id.lv_orderInfo);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_payPrice = (TextView) findViewById(R.id.tv_payPrice);
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		ll_coupon.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		// The cart arrives as a Serializable extra named "map" and must be present, because every
		// later step reads it.
		cart = (ShoppingCart) getIntent().getSerializableExtra("map");
		tv_shopName.setText(cart.getShopName());
		lv_orderInfo.setAdapter(new ConfirmOrderInfoAdapter(mContext, cart.getFoods(),
				R.layout.item_confirm_order_food, cart));
		// Rounded through StringUtils.doubleReserveTwo; the coupon filter and the pay price both
		// start from this rounded value.
		totalPrice = StringUtils.doubleReserveTwo(Double.valueOf(cart.getTotalPrice()));
		payPrice = totalPrice;
		tv_totalPrice.setText("总价：￥" + totalPrice);
		tv_payPrice.setText("实付款：￥" + payPrice);
		tv_coupon.setText("正在加载优惠券");
		// The response filter reads totalPrice and cart, so both are set before the request goes
		// out.
		getCoupons();
	}

	/**
	 * 获取当前用户在本店可用的优惠券：未使用、未过期、订单总价满足使用条件
	 */
	private void getCoupons() {
		String url = "https://api.dining.example/api/coupon";
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A false success flag adds no coupons, and the label then says none
							// are available.
							if (response.getBoolean("success")) {
								JSONArray data = response.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject c = data.getJSONObject(i);
									JSONObject info = c.getJSONObject("coupon_info");
									// optString gives "" when storeId is absent, and an empty
									// store id is accepted for any shop.
									String storeId = c.optString("storeId");
									// Kept only if status is 1, the store is empty or this shop,
									// and the threshold total is at most the order total: a coupon
									// needing 50 is kept for a 60 order and dropped for 45.
									if (c.getInt("status") == 1
											&& (TextUtils.isEmpty(storeId) || storeId.equals(cart.getShopId()))
											&& Double.valueOf(info.getString("total")) <= totalPrice) {
										CouponBean bean = new CouponBean();
										bean.set_id(c.getString("_id"));
										bean.setStorename(c.optString("storename"));
										bean.setPrice(info.getString("price"));
										bean.setTotal(info.getString("total"));
										bean.setEndtime(info.getString("endtime"));
										bean.setNumday(c.optString("over_due"));
										couponList.add(bean);
									}
								}
							}
						} catch (JSONException e) {
							// A malformed entry stops parsing of the rest, but coupons already
							// added stay and the label below still updates.
							e.printStackTrace();
						}
						tv_coupon.setText(couponList.size() > 0 ? couponList.size() + "张可用" : "暂无可用优惠券");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						tv_coupon.setText("暂无可用优惠券");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// The session cookie ties the request to the current user.
				header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return header;
			}
		}, "confirmOrderCoupon");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:
			// With no coupons the picker is not opened and a toast explains instead.
			if (couponList.size() == 0) {
				toastHelper.showTextToast("暂无可用优惠券");
				break;
			}
			Intent intent = new Intent(this, SelectCouponActivity.class);
			// The total is sent along with the coupon list, which needs CouponBean to be
			// Parcelable.
			intent.putParcelableArrayListExtra("list", couponList);
			intent.putExtra("payTotalPrice", totalPrice);
			startActivityForResult(intent, REQUEST_SELECT_COUPON);
			break;
		case R.id.btn_confirm:
			submitOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the picker leaves the earlier coupon and payPrice unchanged.
		if (requestCode == REQUEST_SELECT_COUPON && resultCode == RESULT_OK) {
			coupon = data.getParcelableExtra("coupon");
			// 优惠券面值超过总价时实付款为0
			if (data.hasExtra("rest")) {
				// The picker marks this case with a "rest" extra; only its presence is checked,
				// not its value.
				payPrice = 0;
			} else {
				// A 60.0 total and a coupon price of "15" give 45.0, rounded through
				// doubleReserveTwo the same way as totalPrice.
				payPrice = StringUtils.doubleReserveTwo(totalPrice - Double.valueOf(coupon.getPrice()));
			}
			tv_coupon.setText("-￥" + coupon.getPrice());
			tv_payPrice.setText("实付款：￥" + payPrice);
		}
	}

	/**
	 * 提交订单（带上已下订单的订单号和选用的优惠券），成功后去支付
	 */
	private void submitOrder() {
		String url = "https://api.dining.example/api/foodorder";
		VolleyRequestQueueManager.addRequest(new StringRequest(Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// On success the server's price and order id, not the local payPrice, go to
					// PayCheckActivity, and this screen finishes so Back skips it.
					if (result.getBoolean("success")) {
						JSONObject order = result.getJSONObject("data");
						Bundle b = new Bundle();
						b.putString("price", order.getString("price"));
						b.putString("orderId", order.getString("_id"));
						b.putString("shopName", cart.getShopName());
						b.putString("shopId", cart.getShopId());
						startActivity(PayCheckActivity.class, b);
						finish();
					} else {
						// On failure the server's data field is shown as the error text.
						DialogUtils.showDialogSuccess(mContext, result.getString("data"), SweetAlertDialog.ERROR_TYPE);
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON gets the same message as a network
					// error.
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
				// 菜品信息：菜品id:数量，以分号隔开
				StringBuffer foodinfo = new StringBuffer();
				// Each entry is the food id, a colon and its quantity from getFoodMap, so ids a1
				// and b2 with counts 2 and 1 give "a1:2;b2:1".
				for (FoodBean food : cart.getFoods()) {
					if (foodinfo.length() > 0) {
						foodinfo.append(";");
					}
					foodinfo.append(food.get_id()).append(":").append(cart.getFoodMap().get(food));
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("categoryId", cart.getShopId());
				// payPrice already includes any coupon deduction.
				map.put("price", String.valueOf(payPrice));
				map.put("count", foodinfo.toString());
				// The type falls back to "1" when the cart has none.
				map.put("type", cart.getType() == null ? "1" : cart.getType());
				// orderId is only sent when the cart already carries one.
				if (cart.getOrderId() != null) {
					map.put("orderId", cart.getOrderId());
				}
				if (coupon != null) {
					map.put("couponId", coupon.get_id());
				}
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return header;
			}
		}, "confirmOrderRequest");
	}
}
