/*
 * Shows the group-buy set meals the user has bought and opens a detail screen for a tapped entry.
 * onCreate inflates the layout, initViews binds the adapter to the shared groupbuylist, and
 * setDates sets the title and sends a GET request. The response callback appends one map per
 * returned item to that same list and tells the adapter to redraw. A tap copies the same seven
 * keys that parsing reads into intent extras for SetmealDetailActivity.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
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
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MyGroupbuyingAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupbuyingActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageView left_side;
	private ListView mygroupbuy_lv;
	private MyGroupbuyingAdapter adapter;
	/**
	 * Final and handed to the adapter by reference, so the callback's appends show up in the
	 * ListView; assigning a new list here would leave the adapter showing the old one.
	 */
	private final List<Map<String, String>> groupbuylist = new ArrayList<Map<String, String>>();//已购买的套餐
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_mygroupbuy_activity);
		// Must run before setDates, because setDates writes to title and the response callback
		// calls adapter.
		initViews();
		setDates();
	}
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		mygroupbuy_lv = (ListView) findViewById(R.id.mygroupbuy_lv);
		adapter = new MyGroupbuyingAdapter(this, groupbuylist);
		mygroupbuy_lv.setAdapter(adapter);
		mygroupbuy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> setmeal = groupbuylist.get(position);
				Intent intent = new Intent(MyGroupbuyingActivity.this, SetmealDetailActivity.class);
				// Keys the parser skipped come back as null from the map, so the detail screen
				// gets null for those extras.
				for (String key : new String[] { "_id", "state", "price", "storename", "created_at", "storelog", "randcode" }) {
					intent.putExtra(key, setmeal.get(key));
				}
				startActivity(intent);
			}
		});
	}
	private void setDates() {
		title.setText("我的团购");
		getGroupbuyDates();
	}
	/**
	 * 获取已购买的团购套餐
	 */
	private void getGroupbuyDates() {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				"https://api.mealorder.example/api/foodorder/groupbuy", (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// On failure "data" is read as a message string and toasted; if it is
							// missing, getString throws and the catch below only logs it.
							if (!response.getBoolean("success")) {
								Toast.makeText(getApplicationContext(), response.getString("data"), Toast.LENGTH_SHORT).show();
								return;
							}
							JSONArray array_data = response.getJSONArray("data");
							for (int i = 0; i < array_data.length(); i++) {
								JSONObject object_data = array_data.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								for (String key : new String[] { "_id", "state", "price", "storename", "created_at", "storelog", "randcode" }) {
									// JSON null or absent fields are left out, so a map can hold
									// fewer than seven keys; an item whose randcode is null yields
									// a six-key map.
									if (!object_data.isNull(key)) {
										map.put(key, object_data.getString(key));
									}
								}
								// Items are appended without clearing first, so a second request
								// would duplicate the rows.
								groupbuylist.add(map);
							}
							// Without this call the ListView keeps drawing the earlier, empty
							// contents.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络异常,加载失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// Sends the session id stored in MyApplication as a cookie with the request.
				header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return header;
			}
		};
		// The "mygroupbuy" tag is passed along with the request to the queue manager.
		VolleyRequestQueueManager.addRequest(request, "mygroupbuy");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side://点击左侧返回按钮
			finish();
			break;

		default:
			break;
		}
	}

}
