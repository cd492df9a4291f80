/*
 * Shows a member ranking in a PullToRefreshListView loaded by one authenticated GET. onCreate
 * binds the views and turns on pulling from both ends, then sends the request. Unlike the other
 * member screens, no adapter is attached up front. The response callback parses username, avatar
 * and account for each record, appends them to memberlist and only then builds a MemberRankAdapter
 * and sets it on the list. Tapping the back image closes the screen through onClick.
 */
package com.view.mine.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MemberRankAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//会员排行榜
public class MemberRankActivity extends Activity implements View.OnClickListener {
	
	private ImageView left_side ;
	private TextView title ;
	/**
	 * Found by the memberrank_lv id and used as the list container; it has no adapter until the
	 * first successful response.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * Holds one map per ranked member, keyed by the JSON field names; absent or null fields are
	 * left out.
	 */
	private List<Map<String, String>> memberlist = new ArrayList<Map<String,String>>();
	private MemberRankAdapter adapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_memberrank_activity);
		
		initViews();
		getmemberDates();
		setDates();
		
	}


	private void initViews() {
		
		title = (TextView) this.findViewById(R.id.title);
		left_side = (ImageView) this.findViewById(R.id.left_side);
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.memberrank_lv);
		// Mode.BOTH allows pulling from both the top and the bottom of the list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		left_side.setOnClickListener(this);
	
	}

	private void setDates() {
		title.setText("会员排行");
	}

	// 获取数据
	private void getmemberDates() {

		// Same endpoint as the other member screens, with type=6.
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Method.GET,
				"https://api.app.example/api/user/recommend?type=6", (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						JSONArray array_data;
						JSONObject object_data;
						// Parsed into this local list and merged only when the whole array parses,
						// so a bad record leaves memberlist as it was.
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						try {
							// A missing or non-boolean success field throws into the catch, and
							// false skips the update, so the list stays without an adapter.
							if (response.getBoolean("success")) {
								array_data = response.getJSONArray("data");
								for (int i = 0; i < array_data.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									object_data = array_data.getJSONObject(i);
									// isNull is true for a missing key or a JSON null, so only
									// fields that are present go into the map.
									if (!object_data.isNull("username")) {
										map.put("username", object_data.getString("username"));
									} 
									if (!object_data.isNull("avatar")) {
										map.put("avatar",object_data.getString("avatar"));
									}
									if (!object_data.isNull("account")) {
										// account is read as a double and then turned into text,
										// so 120 becomes "120.0"; a non-numeric value throws and
										// drops the whole batch.
										map.put("account", object_data.getDouble("account")+ "");
									}
									list.add(map);
								}

								memberlist.addAll(list);

								// A new adapter is built after the data has been added, so no
								// notifyDataSetChanged call is needed; each successful response
								// replaces the adapter on the list.
								adapter = new MemberRankAdapter(MemberRankActivity.this, memberlist);
								mPullToRefreshListView.setAdapter(adapter);

							}

						} catch (JSONException e) {
							// A parse failure is only logged, and the list keeps no adapter.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					// Request failures are ignored, and the ranking stays empty.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {

			// Sends MyApplication.PHPSESSID as a Cookie header, read when Volley builds the
			// request headers.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> header = new HashMap<String, String>();
				header.put("Cookie",
						"PHPSESSID=" + MyApplication.PHPSESSID);
				return header;

			}

		};
		// Queued under the shared tag "member".
		VolleyRequestQueueManager.addRequest(mJsonObjectRequest, "member");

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
