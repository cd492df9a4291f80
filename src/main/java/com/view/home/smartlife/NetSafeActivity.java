/*
 * Checks a URL typed by the user against a remote safety lookup and shows a verdict. onCreate
 * binds the views and sets the title. onClick either closes the screen or calls getQueryRequest.
 * That method hides the previous result, checks the input and queues a GET request with an apikey
 * header. The response listener maps the first result's main code to one of three messages and
 * makes the result panel visible.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetSafeActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;
	private EditText url_ed;
	private Button query_btn;
	private TextView request_tv;
	private LinearLayout queryrequest_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_netsafe_activity);
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		url_ed = (EditText) findViewById(R.id.url_ed);
		query_btn = (Button) findViewById(R.id.query_btn);
		request_tv = (TextView) findViewById(R.id.request_tv);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		left_side.setOnClickListener(this);
		query_btn.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("网络安全中心");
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
		// The old verdict is hidden first, so it does not stay on screen while a new query runs or
		// after empty input.
		queryrequest_ll.setVisibility(View.GONE);
		String url = url_ed.getText().toString();
		// Only an exactly empty field is refused. Any other text is sent unchanged as the url
		// parameter.
		if (url.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入要查询的网址",
					Toast.LENGTH_SHORT).show();
		} else {
			// The typed URL is percent-encoded into the url parameter, and ver is fixed at 1.0.
			Uri.Builder uriBuilder = Uri
					.parse("https://apis.baidu.com/bsb/bsb/lookup")
					.buildUpon()
					.appendQueryParameter("url",
							url_ed.getText().toString())
					.appendQueryParameter("ver", "1.0");
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.GET, uriBuilder.toString(), (JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if (response != null) {
									queryrequest_ll.setVisibility(View.VISIBLE);
									JSONArray data = response
											.getJSONArray("result");
									// Only the first element of result is read. Its main code
									// picks the message: 0 gives unknown, 1 or 2 give no threat
									// found, and any other value, such as 3 or -1, gives threat
									// found.
									int main = data.getJSONObject(0).getInt(
											"main");
									if (main == 0) {
										request_tv.setText("url安全属性未知");
									} else if (main == 1 || main == 2) {
										request_tv.setText("url经检测未发现威胁");
									} else {
										request_tv.setText("url经检测发现威胁");
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"请输入正确的网址", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(getApplicationContext(), "网络连接错误",
									Toast.LENGTH_SHORT).show();

						}

					}) {

				// Each send builds a new header map carrying the apikey entry.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> header = new HashMap<>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
			};
			// The request is queued under the tag "URLsafe", and the verdict appears only when the
			// response is delivered.
			VolleyRequestQueueManager.addRequest(jsonObjectRequest, "URLsafe");
		}
	}
}
