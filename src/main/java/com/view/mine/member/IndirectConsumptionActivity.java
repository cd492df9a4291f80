/*
 * Shows a list of indirect-consumption records fetched from the server. onCreate binds the views,
 * attaches a ConsumptionAdapter to the shared consumlist, then sends one authenticated GET. The
 * response callback turns each JSON record into a string map, appends the batch, writes the record
 * count into countorder_tv and refreshes the adapter. Tapping the back image closes the screen
 * through onClick.
 */
package com.view.mine.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.ConsumptionAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//间接消费
public class IndirectConsumptionActivity extends Activity implements View.OnClickListener {
	
	private ImageView left_side ;
	private TextView title ,countorder_tv ;
	private ListView consum_lv ;
	
	/**
	 * Holds one map per record, keyed by JSON field names, with absent or null fields left out. It
	 * is given to the adapter in initViews, so it is changed in place and never replaced.
	 */
	private List<Map<String, String>> consumlist = new ArrayList<Map<String,String>>();
	private ConsumptionAdapter adapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_indirectconsumption_activity);
		
		// This must come before getConsumDates, because the callback writes to countorder_tv and
		// adapter.
		initViews();
		getConsumDates();
		setDates();
		
	}


	private void initViews() {
		
		title = (TextView) this.findViewById(R.id.title);
		countorder_tv = (TextView) this.findViewById(R.id.countorder_tv);
		left_side = (ImageView) this.findViewById(R.id.left_side);
		adapter = new ConsumptionAdapter(IndirectConsumptionActivity.this, consumlist);
		consum_lv = (ListView) this.findViewById(R.id.consum_lv);
		consum_lv.setAdapter(adapter);

		left_side.setOnClickListener(this);
	
	}

	private void setDates() {
		title.setText("间接消费");
	}

	// 获取间接消费数据
	private void getConsumDates() {

		// Uses the same endpoint as the other member screens with type=4, and there is no request
		// body.
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Method.GET,
				"https://api.app.example/api/user/recommend?type=4", (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						JSONArray array_data;
						JSONObject object_data;
						// Collected locally and merged only after the whole array parses, so a bad
						// item leaves consumlist and the label unchanged.
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						try {
							// getBoolean throws when success is missing or not a boolean, which
							// falls into the catch; a false value leaves the screen as it is.
							if (response.getBoolean("success")) {
								array_data = response.getJSONArray("data");
								for (int i = 0; i < array_data.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									object_data = array_data.getJSONObject(i);
									// isNull returns true for a missing key or a JSON null, so
									// each optional field is copied only when present.
									if (!object_data.isNull("consumeprice")) {
										map.put("consumeprice", object_data.getString("consumeprice"));
									} 
									if (!object_data.isNull("username")) {
										map.put("username", object_data.getString("username"));
									}  
									if (!object_data.isNull("rebate")) {
										// Read as a double and then turned into a string, so 3
										// becomes "3.0"; a non-numeric value throws and discards
										// the whole batch.
										map.put("rebate",  object_data.getDouble("rebate")+ "");
									} 
									if (!object_data.isNull("created_at")) {
										map.put("created_at",object_data.getString("created_at"));
									}
									if (!object_data.isNull("avatar")) {
										map.put("avatar",object_data.getString("avatar"));
									}
									list.add(map);
								}

								// Appends rather than replaces, so the count below reflects
								// everything loaded so far.
								consumlist.addAll(list);
								
								// For example, two parsed records give "当前共有2单间接消费".
								countorder_tv.setText("当前共有"+consumlist.size()+"单间接消费");
								
								// The list was changed behind the adapter's back, so this call
								// makes the ListView query it again.
								adapter.notifyDataSetChanged();

							}

						} catch (JSONException e) {
							// A parse failure is only logged, and the list and count label stay as
							// they were.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					// Network and HTTP errors are ignored and nothing is shown.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {

			// Attaches the session id from MyApplication.PHPSESSID as a Cookie header, read when
			// Volley builds the request headers.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> header = new HashMap<String, String>();
				header.put("Cookie",
						"PHPSESSID=" + MyApplication.PHPSESSID);
				return header;

			}

		};
		// Queued through the shared manager under the tag "inmember".
		VolleyRequestQueueManager.addRequest(mJsonObjectRequest, "inmember");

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
