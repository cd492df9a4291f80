/*
 * Shows a list of lottery types fetched from a remote service and opens a detail screen for the
 * one tapped. onCreate binds the views, queues the type-list request and then creates the adapter
 * over the shared lotterylist. The response listener appends parsed name and code pairs to that
 * list and notifies the adapter. The item click listener reads the same list by position to pass
 * the chosen code and name to LotteryDetailActivity.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.lorletia.zeaken.adapter.LotteryTpyesAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryCheckActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;
	private ListView lotterytypes_lv;
	/**
	 * Backing list shared by the adapter, the response listener and the item click handler. All
	 * three must refer to the single instance created in initViews.
	 */
	private List<Map<String, String>> lotterylist;
	private LotteryTpyesAdapter adapter;
	int j;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_lotterycheck_activity);
		initViews();
		// The request is queued before setDates creates the adapter. Volley posts the response to
		// the main thread after onCreate returns, so the adapter exists by the time it is used.
		getLotteryTypes();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		lotterytypes_lv = (ListView) findViewById(R.id.lotterytypes_lv);
		lotterylist = new ArrayList<>();
		left_side.setOnClickListener(this);

	}

	private void setDates() {
		title.setText("彩票");
		adapter = new LotteryTpyesAdapter(this, lotterylist);
		lotterytypes_lv.setAdapter(adapter);
		lotterytypes_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LotteryCheckActivity.this,
						LotteryDetailActivity.class);
				// The position indexes lotterylist directly, which holds because the adapter is
				// built over that list. The extra keys must match those read by
				// LotteryDetailActivity.
				intent.putExtra("lotteryCode", lotterylist.get(position).get(
						"lotteryCode"));
				intent.putExtra("lotteryName", lotterylist.get(position).get(
						"lotteryName"));
				startActivity(intent);
			}
		});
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

	private void getLotteryTypes() {
		// The query asks only for lottery type 1, added as the lotterytype parameter.
		Uri.Builder url = Uri
				.parse("https://apis.baidu.com/apistore/lottery/lotterylist")
				.buildUpon().appendQueryParameter("lotterytype", "1");
		JsonObjectRequest lotteryTypesRequest = new JsonObjectRequest(
				Request.Method.GET, url.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {
					// Parsed entries are gathered here first and then copied into lotterylist with
					// a single addAll.
					List<Map<String, String>> list = new ArrayList<>();

					@Override
					public void onResponse(JSONObject response) {
						try {
							// When retMsg is anything other than success, the list stays empty and
							// no message is shown.
							if (response.getString("retMsg").equals("success")) {
								JSONArray array_data = response
										.getJSONArray("retData");
								// Each element of retData becomes one map with exactly two keys,
								// lotteryName and lotteryCode, which the adapter and the click
								// handler rely on.
								for (int i = 0; i < array_data.length(); i++) {
									Map<String, String> map = new HashMap<>();
									JSONObject jsonObject = array_data
											.getJSONObject(i);
									map.put("lotteryName",
											jsonObject.getString("lotteryName"));
									map.put("lotteryCode",
											jsonObject.getString("lotteryCode"));
									list.add(map);
								}
								lotterylist.addAll(list);
								// The adapter is notified after addAll so the ListView redraws
								// with the new rows.
								adapter.notifyDataSetChanged();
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
			// Each send builds a new header map carrying the apikey entry.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
		// The request is queued under the tag "lotteryTypes".
		VolleyRequestQueueManager.addRequest(lotteryTypesRequest,
				"lotteryTypes");
	}
}
