/*
 * Shows the member's rebate balance and offers a route to a withdrawal form. onCreate binds the
 * views, then sends an authenticated GET through the shared Volley queue; a successful reply
 * writes the amount into rebatemoney_tv. Tapping the withdraw row copies whatever that TextView
 * currently shows into an Intent extra for WithDrawApplyActivity. The back icon just closes the
 * screen.
 */
package com.view.mine.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRebateAvtivity extends Activity implements View.OnClickListener{

	private TextView rebatemoney_tv,title;
	private ListView myrebate_lv;
	private LinearLayout withdraw_ll;
	private ImageView left_side;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_rebate_avtivity);
		initViews();
		// The request is sent after initViews because the response listener writes into
		// rebatemoney_tv, which must already be bound.
		getRebateMoney();
	}

	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		rebatemoney_tv = (TextView) findViewById(R.id.rebatemoney_tv);
		withdraw_ll = (LinearLayout) findViewById(R.id.withdraw_ll);
		withdraw_ll.setOnClickListener(this);
		myrebate_lv = (ListView) findViewById(R.id.myrebate_lv);
	}
	/**
	 * 获取返利金额
	 */
	private void getRebateMoney() {
		// A GET with a null JSON body; the query parameter type=5 selects what the server returns
		// here.
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, "https://api.appserver.example/api/user/recommend?type=5", (JSONObject) null,
				new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						double money;
						try {
							// The TextView only changes when "success" is true; a missing
							// "success" or "data" key throws JSONException, which is caught and
							// logged, leaving the old text.
							if (response.getBoolean("success")) {
								money = response.getDouble("data");
								// Concatenating a double with "" yields Java's default formatting,
								// so data 100 shows as "100.0" and 12.5 as "12.5".
								rebatemoney_tv.setText(money+"");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley asks for headers when it sends the request, so the session id is read
				// from MyApplication at that moment and sent as a PHPSESSID cookie.
				Map<String, String> header = new HashMap<String, String>();
				header.put("Cookie", "PHPSESSID="
						+ MyApplication.PHPSESSID);
				return header;
			}

		};
		// The "member" tag groups this request in the shared queue.
		VolleyRequestQueueManager.addRequest(request, "member");

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.left_side:
			finish();
			break;
		case R.id.withdraw_ll:
			Intent intent = new Intent();
			intent.setClass(this, WithDrawApplyActivity.class);
			// The extra is the TextView's text at tap time, so it is the fetched amount only if
			// the response has already arrived.
			intent.putExtra("rebatemoney", rebatemoney_tv.getText().toString());
			this.startActivity(intent);
			break;
		}
	}

}
