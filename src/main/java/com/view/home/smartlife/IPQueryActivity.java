/*
 * Lets the user enter an IP address, looks it up with a GET request and shows the returned
 * location and carrier. onCreate inflates the layout, binds the views in initViews and then sets
 * the title in setDates. Clicks reach onClick, which either closes the screen or calls
 * getQueryRequest. That method builds the request, and its listeners fill the result panel or show
 * a toast once the reply arrives. The panel is made visible only after a reply reports success.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IPQueryActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;
	private EditText ipnumber_ed;
	private Button qurey_btn;
	private TextView address_tv;
	private TextView operator_tv;
	private LinearLayout queryrequest_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_ipquery_activity);
		// initViews has to run before setDates, because setDates writes into the title view that
		// initViews binds.
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		ipnumber_ed = (EditText) findViewById(R.id.ipnumber_ed);
		qurey_btn = (Button) findViewById(R.id.query_btn);
		address_tv = (TextView) findViewById(R.id.address_tv);
		operator_tv = (TextView) findViewById(R.id.operator_tv);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		// Both clickable views use this activity as their listener, and onClick tells them apart
		// by view id.
		left_side.setOnClickListener(this);
		qurey_btn.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("IP查询");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.query_btn:
			getQueryRequest();
			break;
		default:
			break;
		}
	}

	private void getQueryRequest() {
		String ip = ipnumber_ed.getText().toString();
		// Only an exactly empty string is rejected here. Blank or malformed addresses are sent as
		// typed.
		if (ip.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入要查询的IP地址",
					Toast.LENGTH_SHORT).show();
		} else {
			Uri.Builder uriBuilder = Uri
					.parse("https://apis.baidu.com/apistore/iplookupservice/iplookup")
					.buildUpon()
					.appendQueryParameter("ip",
							ipnumber_ed.getText().toString());
			// The null body keeps this a plain GET. Volley delivers both listeners on the main
			// thread, so they can update views directly.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.GET, uriBuilder.toString(), (JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Success means the errMsg field equals "success"; any other value
								// shows a toast. A missing field throws a JSONException that is
								// only logged, so the screen stays as it was.
								if (response.getString("errMsg").equals("success")) {
									queryrequest_ll.setVisibility(View.VISIBLE);
									JSONObject data = response
											.getJSONObject("retData");
									String country = data.getString("country");
									String province = data.getString("province");
									String city = data.getString("city");
									String district = data
											.getString("district");
									String carrier = data.getString("carrier");

									// The parts are joined with single spaces, so country A,
									// province B, city C and an empty district give "A B C " with
									// a trailing space.
									address_tv.setText(country + " "
											+ province + " " + city + " "
											+ district);
									operator_tv.setText(carrier);
								} else {
									Toast.makeText(getApplicationContext(),
											"请输入正确的IP地址",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(getApplicationContext(),
									"网络连接错误", Toast.LENGTH_SHORT).show();

						}

					}) {

				// Volley asks for headers when it sends the request, and each call builds a new
				// map that carries the apikey header.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> header = new HashMap<>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
			};
			// Nothing is sent until the request is queued here under the tag "Ipquery" through the
			// app's queue manager.
			VolleyRequestQueueManager.addRequest(jsonObjectRequest, "Ipquery");
		}

	}
}
