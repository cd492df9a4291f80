/*
 * Shows one purchased meal package from the values in the launching Intent: the order id, state,
 * price, store name, creation time, store logo path and randcode. onCreate copies these into
 * fields and then writes them into the layout's views. While the views are being looked up, a GET
 * request is queued for the order's QR code image, sent with the PHP session cookie. When the JSON
 * reply reports success, its data field is loaded into the QR image view. The back image in the
 * title bar closes the screen.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetmealDetailActivity extends Activity implements OnClickListener {

	private TextView title;
	private ImageView left_side;

	private ImageView userlogo_img;
	private TextView username_tv;
	private TextView setmealdate_tv;
	private TextView setmealprice_tv;

	private TextView setmealname_tv;
	private TextView setmealprice2_tv;
	private ImageView setmeal_qrcode_img;
	private TextView consumption_state_tv;
	private TextView identificacode_tv;
	private TextView validity_tv;
	private TextView reserve_information_tv;
	private TextView use_rule_tv;
	private TextView business_service_tv;
	private TextView warm_prompt_tv;

	// 接收到的套餐信息
	private String _id = "";
	/**
	 * The "" defaults only hold until initViews, where getStringExtra replaces them and yields
	 * null for any missing extra; state in particular must be present because setDates calls
	 * equals on it.
	 */
	private String state = "";
	private String price = "";
	private String storename;
	private String created_at;
	private String storelog;
	private String randcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_setmealdetail_activity);
		initViews();
		// setDates must follow initViews, because it reads the fields initViews fills from the
		// Intent and writes into the views initViews looks up.
		setDates();
	}

	protected void initViews() {

		Intent intent = getIntent();

		// _id has to be read before getDetailQrcode runs at the end of this method, which puts it
		// into the request URL.
		_id = intent.getStringExtra("_id");
		state = intent.getStringExtra("state");
		price = intent.getStringExtra("price");
		storename = intent.getStringExtra("storename");
		created_at = intent.getStringExtra("created_at");
		storelog = intent.getStringExtra("storelog");
		randcode = intent.getStringExtra("randcode");

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);

		username_tv = (TextView) findViewById(R.id.username_tv);
		setmealdate_tv = (TextView) findViewById(R.id.setmealdate_tv);
		setmealprice_tv = (TextView) findViewById(R.id.setmealprice_tv);
		setmealname_tv = (TextView) findViewById(R.id.setmealname_tv);
		setmealprice2_tv = (TextView) findViewById(R.id.setmealprice2_tv);
		consumption_state_tv = (TextView) findViewById(R.id.consumption_state_tv);
		identificacode_tv = (TextView) findViewById(R.id.identificacode_tv);
		validity_tv = (TextView) findViewById(R.id.validity_tv);
		reserve_information_tv = (TextView) findViewById(R.id.reserve_information_tv);
		use_rule_tv = (TextView) findViewById(R.id.use_rule_tv);
		business_service_tv = (TextView) findViewById(R.id.business_service_tv);
		warm_prompt_tv = (TextView) findViewById(R.id.warm_prompt_tv);

		userlogo_img = (ImageView) findViewById(R.id.userlogo_img);
		setmeal_qrcode_img = (ImageView) findViewById(R.id.setmeal_qrcode_img);

		left_side.setOnClickListener(this);

		// Runs after _id is set; the request completes asynchronously and its reply fills
		// setmeal_qrcode_img later, separately from setDates.
		getDetailQrcode();

	}

	private void setDates() {
		title.setText("套餐详情");
		// The store name fills both the header and the package name views, and the price fills
		// both price views.
		username_tv.setText(storename);
		setmealprice_tv.setText(price);
		setmealdate_tv.setText(created_at);
		setmealname_tv.setText(storename);
		setmealprice2_tv.setText(price);
		identificacode_tv.setText("识别码：" + randcode);
		// Only the exact string "0" reads as not consumed; any other value, including an empty
		// string, shows consumed.
		if (state.equals("0")) {
			consumption_state_tv.setText("未消费");
		} else {
			consumption_state_tv.setText("已消费");
		}

		// 头像加载
		ImageLoader.getInstance().displayImage(
				"http://api.mealorder.example" + storelog, userlogo_img);

	}

	/**
	 * id：手机端套餐订单id
	 * */
	private void getDetailQrcode() {

		// Uri.Builder percent-encodes the order id as the orderId query parameter, so an id with
		// reserved characters stays a single value.
		Uri.Builder builduri = Uri
				.parse("https://api.mealorder.example/api/foodorder/qrcode")
				.buildUpon().appendQueryParameter("orderId", _id);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.GET, builduri.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// getBoolean throws JSONException when success is absent or not a
							// boolean; the catch below prints it and the QR image stays empty.
							boolean success = response.getBoolean("success");
							if (success) {
								// data is passed straight to ImageLoader as a complete image
								// address, unlike the logo path, which gets the API host prefixed.
								ImageLoader.getInstance().displayImage(
										response.getString("data"),
										setmeal_qrcode_img);
							}
							// The whole reply is logged under the tag error whether or not success
							// is true.
							Log.d("error", "" + response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "" + error);
					}
				}) {

			// The session goes out as a PHPSESSID cookie, read from MyApplication when Volley asks
			// for the headers.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return headers;
			}

		};

		// The qrcode tag lets the queue manager find this request by name; this activity itself
		// never cancels it.
		VolleyRequestQueueManager.addRequest(jsonObjectRequest,
				"qrcode");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is registered with this listener, so any other id falls through to
		// default.
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}

	}
}
