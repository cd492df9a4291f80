/*
 * Lets the user pick a trip length of one to six days from a drop-down list and type a city, then
 * fetches itineraries for them over the network and shows each day's route in a list. initViews
 * finds the views and builds the adapter over lineinfolist, and initialized attaches that adapter
 * to the list view. onClick serves both the day selector and the query button; picking a day
 * stores it in days, which getQueryResult sends with the city. Each successful response replaces
 * the contents of lineinfolist in place and notifies the adapter, so the adapter and the activity
 * must keep sharing that one list instance.
 */
package com.view.home.smartlife;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.StringListAdapter;
import com.lorletia.zeaken.adapter.TravelLineAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelLineActivtiy extends CommonActivity {
	private ListView lv;
	private TextView countdays_tv;
	private LinearLayout countdays_ll;
	private Button query_btn;
	private ListView detaillineinfo_lv;
	/**
	 * Labels "1天" to "6天" shown in the popup; refilled from scratch on every click.
	 */
	private List<String> dayslist = new ArrayList<>();
	private PopupWindow pop;
	private EditText whichcity_ed;
	private TravelLineAdapter adapter;
	/**
	 * Chosen trip length as position + 1, so the first row gives 1; it stays 0 until the user
	 * picks a row, and that 0 is sent unchanged.
	 */
	private int days;
	/**
	 * Backing list shared with the adapter; each map has "sb" (the joined route) and, only when
	 * the response has them, "description", "dinning" and "accommodation".
	 */
	private List<Map<String, String>> lineinfolist = new ArrayList<>();
	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smartlife_travelline_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "旅游路线";
	}

	@Override
	protected void initViews() {
		countdays_tv = (TextView) findViewById(R.id.countdays_tv);
		countdays_ll = (LinearLayout) findViewById(R.id.countdays_ll);
		query_btn = (Button) findViewById(R.id.query_btn);
		whichcity_ed = (EditText) findViewById(R.id.whichcity_ed);
		detaillineinfo_lv = (ListView) findViewById(R.id.detaillineinfo_lv);
		detaillineinfo_lv.setDividerHeight(0);
		adapter = new TravelLineAdapter(this, lineinfolist);
		
		countdays_ll.setOnClickListener(this);
		query_btn.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		detaillineinfo_lv.setAdapter(adapter);
	}
	
	/**
	 * Appends without clearing, so callers must clear dayslist first or the popup would show the
	 * labels twice.
	 */
	private void getCountdaysList() {
		for (int i = 0; i < 6; i++) {
			dayslist.add((i + 1) + "天");
		}
	}

	@Override
	public void onClick(View v) {
		// A new popup view and window are built on every click, whichever view was clicked.
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_translation, null);
		pop = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		pop.showAsDropDown(countdays_ll);
		// A background drawable is set so the popup can be dismissed by touching outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		lv = (ListView) view.findViewById(R.id.lv);
		// Clearing before refilling keeps exactly six entries however many times the user clicks.
		if (dayslist.size() != 0) {
			dayslist.clear();
		}
		getCountdaysList();
		switch (v.getId()) {
		// The popup opened by this same click is dismissed right after the request is queued.
		case R.id.query_btn:
			getQueryResult();
			pop.dismiss();
			break;
		case R.id.countdays_ll:
			lv.setAdapter(new StringListAdapter(this, dayslist,R.layout.pop_rank));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 shows "1天" and sets days to 1; position 5 gives 6.
					countdays_tv.setText(dayslist.get(position));
					days = position+1;
					pop.dismiss();
				}
			});
			break;
		default:
			break;
		}
		
	}
	/** 根据输入的地点,天数请求旅游路线 */
	private void getQueryResult() {
		// Builds the query from the current text field, the chosen days and a fixed JSON output
		// flag, e.g. day=3.
		Uri.Builder builder = Uri.parse("https://apis.baidu.com/apistore/travel/line")
				.buildUpon()
				.appendQueryParameter("location", whichcity_ed.getText().toString())
				.appendQueryParameter("day", days+"")
				.appendQueryParameter("output", "json");
		// Queued under the tag "travelline"; the listener below parses the result and the error
		// listener only logs.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, builder.build().toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only an "error" value of 0 is handled; any other value leaves the current
					// list on screen.
					if(response.getInt("error") ==0) {
						JSONObject result = response.getJSONObject("result");
						JSONArray array_itineraries = result.getJSONArray("itineraries");
						// optJSONObject returns null when the array is empty, which clears the
						// list and asks the user to try another day count.
						JSONObject object_itinerarie = array_itineraries.optJSONObject(0);
						if(object_itinerarie==null) {
							Toast.makeText(getApplicationContext(), "抱歉,您可以切换其他天数试试....", Toast.LENGTH_SHORT).show();
							lineinfolist.clear();
							adapter.notifyDataSetChanged();
							return;
						}
						// The inner "itineraries" array holds one entry per day, and each becomes
						// one row.
						JSONArray array_itinerary = object_itinerarie.getJSONArray("itineraries");
						List<Map<String, String>> list = new ArrayList<Map<String,String>>();
						for(int i=0;i<array_itinerary.length();i++) {
							JSONObject object_itin = array_itinerary.getJSONObject(i);
							Map<String, String> map = new HashMap<>();
							// isNull is true for both a missing key and a JSON null, so such keys
							// are left out of the map rather than stored as null.
							if(!object_itin.isNull("description")) {
								map.put("description", object_itin.getString("description"));
							}
							if(!object_itin.isNull("dinning")) {
								map.put("dinning", object_itin.getString("dinning"));
							}
							if(!object_itin.isNull("accommodation")) {
								map.put("accommodation", object_itin.getString("accommodation"));
							}
							// "path" is required: getJSONArray throws if it is absent, which
							// aborts the whole parse before lineinfolist is touched.
							JSONArray array_path = object_itin.getJSONArray("path");
							StringBuffer sb = new StringBuffer();
							// Joins stop names with an arrow between them: names A, B, C give "A
							// -->  B  -->  C"; one name gives no arrow and an empty path gives "".
							for(int j=0;j<array_path.length();j++) {
								sb.append(array_path.getJSONObject(j).getString("name"));
								if(j!=array_path.length()-1){
									sb.append("  -->  ");
								}
							}
							map.put("sb", sb.toString());
							list.add(map);
						}
						// The new rows are built in a separate list first, so a parse failure part
						// way keeps the previous results displayed.
						if(lineinfolist.size()!=0) {
							lineinfolist.clear();
						}
						lineinfolist.addAll(list);
						adapter.notifyDataSetChanged();
						Log.i("lineinfo", lineinfolist.size()+"");
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the user sees no message.
					e.printStackTrace();
					Log.e("eeeee", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("err", error.toString());
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		},"travelline");
	}
}
