/*
 * Shows recent draw results for one lottery, chosen by the code and name passed in the starting
 * Intent. onCreate reads both extras, binds the list view with an adapter over lotterylist and
 * then calls setDates. setDates sets the title to the name and queries the service with the code.
 * The response listener turns each returned draw into a LotteryInfoBean, appends the beans to
 * lotterylist and refreshes the adapter.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.LotteryDetailAdapter;
import com.lorletia.zeaken.bean.LotteryInfoBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryDetailActivity extends Activity implements View.OnClickListener {

	private ImageView left_side;
	private TextView title;
	private ListView lotterydetail_lv;
	private List<LotteryInfoBean> lotterylist;
	private LotteryDetailAdapter adapter;
	private String lotteryCode;
	private String lotteryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_lotterycheck_activity);
		// The extra keys match those set by LotteryCheckActivity. They are read before setDates,
		// which needs both values.
		lotteryName = getIntent().getStringExtra("lotteryName");
		lotteryCode = getIntent().getStringExtra("lotteryCode");
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		// The list view is found under the id defined in the layout inflated in onCreate.
		lotterydetail_lv = (ListView) findViewById(R.id.lotterytypes_lv);
		lotterylist = new ArrayList<>();
		// The adapter wraps the same list the response listener later appends to, so updates show
		// after notifyDataSetChanged.
		adapter = new LotteryDetailAdapter(this, lotterylist);
		lotterydetail_lv.setAdapter(adapter);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText(lotteryName);
		// The query starts only after the adapter is attached, so the first response always has a
		// list to fill.
		getLotteryOtherInfo(lotteryCode);
	}

	private void getLotteryOtherInfo(String lotteryCode) {
		// Asks for up to 20 records for the given lottery code, and both values are
		// percent-encoded into the query string.
		Uri.Builder url = Uri
				.parse("https://apis.baidu.com/apistore/lottery/lotteryquery")
				.buildUpon()
				.appendQueryParameter("lotterycode", lotteryCode)
				.appendQueryParameter("recordcnt", "20");
		JsonObjectRequest lotteryInfoRequest = new JsonObjectRequest(
				Request.Method.GET, url.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A new list is made for each response, and its contents are appended to
						// lotterylist only after the whole array parses.
						List<LotteryInfoBean> list = new ArrayList<>();
						try {
							if (response.getString("retMsg").equals("success")) {
								// The draws sit two levels deep, under retData and then data. If
								// either key is missing, a JSONException is thrown and only
								// logged.
								JSONArray array_data = response
										.getJSONObject("retData").getJSONArray(
												"data");
								for (int i = 0; i < array_data.length(); i++) {
									LotteryInfoBean info = new LotteryInfoBean();
									JSONObject object_data = array_data
											.getJSONObject(i);
									// Expect, openTime and openCode are copied as strings into one
									// bean per draw for the adapter to display.
									info.setExpect(object_data
											.getString("expect"));
									info.setOpenTime(object_data
											.getString("openTime"));
									info.setOpenCode(object_data
											.getString("openCode"));
									list.add(info);
								}
								lotterylist.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								// A non-success retMsg shows a toast saying no data could be
								// found, and the list stays unchanged.
								Toast.makeText(getApplicationContext(),
										"抱歉,暂时无法查询到相关数据",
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
								"网络连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
		// The request is queued under the tag "lotteryTypes", the same tag the type list screen
		// uses.
		VolleyRequestQueueManager.addRequest(lotteryInfoRequest,
				"lotteryTypes");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}

	}
}
