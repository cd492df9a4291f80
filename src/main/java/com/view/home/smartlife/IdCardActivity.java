/*
 * Lets the user enter an identity card number, queries a remote service with it and shows the
 * returned sex, birthday and address. onCreate inflates the layout, binds the views and sets the
 * title, in that order. onClick either closes the screen or calls getIdCardNews, which checks the
 * input and queues a GET request with an apikey header. When the reply reports success, the result
 * panel is shown and filled; otherwise a toast appears.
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

public class IdCardActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private TextView sex_tv;
	private TextView birthday_tv;
	private TextView address_tv;
	private ImageView left_side;
	private EditText idnumber_ed;
	private Button query_btn;
	private LinearLayout queryrequest_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_idcard_activity);
		// Views are bound before setDates so that the title view exists when its text is set.
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		query_btn = (Button) findViewById(R.id.query_btn);
		idnumber_ed = (EditText) findViewById(R.id.idnumber_ed);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		left_side.setOnClickListener(this);
		query_btn.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("身份证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_btn:
			getIdCardNews();
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	private void getIdCardNews() {
		String id = idnumber_ed.getText().toString();
		// Only a fully empty field is refused. Any other text, however short or malformed, is sent
		// for the server to judge.
		if (id.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入要查询的证件号",
					Toast.LENGTH_SHORT).show();
		} else {
			Uri.Builder builder = Uri
					.parse("https://apis.baidu.com/apistore/idservice/id")
					.buildUpon()
					.appendQueryParameter("id",
							idnumber_ed.getText().toString());
			// The builder is built explicitly into the final URL, with the number percent-encoded
			// as the id query parameter.
			String url = builder.build().toString();
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
					(JSONObject) null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								// The reply is checked through retMsg. A missing key throws a
								// JSONException, which is only logged, so the panel stays in its
								// current state.
								if (response.getString("retMsg").equals("success")) {
									queryrequest_ll.setVisibility(View.VISIBLE);
									JSONObject data = response
											.getJSONObject("retData");
									String sex = data.getString("sex");
									// Only the exact value "F" selects the female label. Every
									// other value, including an empty string or lowercase "f",
									// shows the male label.
									if (sex.equals("F")) {
										sex_tv.setText("女");
									} else {
										sex_tv.setText("男");
									}
									// Birthday and address are shown exactly as the service
									// returns them, without reformatting.
									birthday_tv.setText(data
											.getString("birthday"));
									address_tv.setText(data
											.getString("address"));
								} else {
									Toast.makeText(getApplicationContext(),
											"请输入正确的证件号",
											Toast.LENGTH_SHORT).show();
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
				// Headers are requested when the request is sent, and each call returns a new map
				// carrying the apikey entry.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> header = new HashMap<>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
			};
			// Queues the request under the tag "idcardnews"; the listeners above run only after
			// the queue delivers a reply or an error.
			VolleyRequestQueueManager.addRequest(request, "idcardnews");
		}

	}
}
