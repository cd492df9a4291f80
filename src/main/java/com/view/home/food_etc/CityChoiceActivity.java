/*
 * Lets the user pick a city from a list indexed by a letter side bar, saves the pick under the
 * "locCity" preference and returns a result code to the caller. It loads two data sets, each from
 * the JSON cache when an entry exists and otherwise from the network through CityManager. One is a
 * name-to-id city map that gates every selection; the other is the display list that MySortAdapter
 * shows below a header holding the search box and the current location. Tapping a row, or the
 * search result view, checks the map, saves the name and finishes the activity.
 */
package com.view.home.food_etc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MySortAdapter;
import com.lorletia.zeaken.base.JsonCacheUtil;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.netutils.CityManager;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.lorletia.zeaken.widget.SideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChoiceActivity extends Activity implements View.OnClickListener {

	private TextView title;

	private ImageView left_side;

	private EditText searchcity_ed;

	private TextView searchcity;

	private ListView lv_city;

	private LayoutInflater inflater;

	private View headview;

	/** 当前所在位置 **/
	private TextView locationname_tv;

	/** listview For SideBar **/
	private SideBarView sideBarView;

	private TextView textView_dialog;

	/**
	 * Backing list shared by reference with the adapter; each row is a map read through its "name"
	 * key, and only showData fills it, by appending.
	 */
	private List<Map<String, String>> totallList = null;

	/**
	 * City name to id, null until parsed from the cache or the network; both selection handlers do
	 * nothing while it is null or empty.
	 */
	private Map<String, String> cityMap;

	/** 选择城市 **/
	public final static int SELECT_CITY = 1001;
	/** 定位失败 **/
	public final static int LOCATION_FAIL = 1002;
	/** 错误城市 **/
	public final static int ERROR_CITY = 1003;

	/** 列表的Adapter **/
	private MySortAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_food_etc_city_activity);
		initView();
		// Order matters: initView must create title, locationname_tv and the adapter before
		// setDates and init write to them.
		setDates();
		init();
	}

	@SuppressLint("InflateParams")
	public void initView() {
		lv_city = (ListView) findViewById(R.id.lv_city);
		inflater = LayoutInflater.from(this);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		searchcity = (TextView) findViewById(R.id.searchcity);
		searchcity.setOnClickListener(this);

		headview = inflater.inflate(R.layout.item_citylist_headview, null);
		searchcity_ed = (EditText) headview.findViewById(R.id.searchcity_ed);
		sideBarView = (SideBarView) findViewById(R.id.sidebarView);
		textView_dialog = (TextView) findViewById(R.id.textView_dialog);
		title = (TextView) findViewById(R.id.title);
		sideBarView.setTextView(textView_dialog);

		totallList = new ArrayList<Map<String, String>>();

		// 当前位置

		locationname_tv = (TextView) headview
				.findViewById(R.id.locationname_tv);

		// The header takes list position 0, so every data row sits one position after its
		// totallList index.
		lv_city.addHeaderView(headview);

		adapter = new MySortAdapter(this, totallList);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent backIntent = new Intent();
				// position 0 is the header view
				if (position < 1 || cityMap == null || cityMap.isEmpty()) {
					return;
				}

				// For example, a tap at list position 3 reads totallList index 2.
				String cityName = totallList.get(position - 1).get("name");

				String cityId = cityMap.get(cityName);
				// A listed name with no entry in cityMap sends ERROR_CITY back and saves nothing.
				if (cityId == null) {
					setResult(ERROR_CITY, backIntent);
					finish();
				} else {
					SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "locCity", cityName);
					setResult(RESULT_OK, backIntent);
					finish();
				}
			}
		});

		sideBarView.setOnLetterClickedListener(new SideBarView.OnLetterClickedListener() {
			@Override
			public void onLetterClicked(String str) {
				int position = adapter.getPositionForSection(str.charAt(0));
				// The adapter gives a data index; adding 1 skips the header to get the list
				// position.
				lv_city.setSelection(position + 1);
			}
		});

		searchcity_ed
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@SuppressLint("ShowToast")
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!TextUtils.isEmpty(searchcity_ed.getText()
									.toString().replaceAll(" ", ""))) {
								// The raw text is compared exactly with each name, spaces
								// included, because only the blank check strips them. A match
								// hides the list and shows the name in searchcity for tapping. The
								// toast fires only when the last index is reached without a match,
								// so an empty list shows nothing.
								for (int i = 0; i < totallList.size(); i++) {
									if (searchcity_ed.getText().toString()
											.equals(totallList.get(i).get("name"))) {
										lv_city.setVisibility(View.GONE);
										searchcity.setVisibility(View.VISIBLE);
										searchcity.setText(searchcity_ed.getText());
										break;
									} else if (i == totallList.size() - 1) {
										Toast.makeText(
												getApplicationContext(),
												"抱歉，未找到相关位置，可尝试修改后重试", Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"请输入城市名称", Toast.LENGTH_SHORT).show();
							}

							// Cleared after every search action, found or not; returning false
							// lets the editor's default handling continue.
							searchcity_ed.setText("");
						}
						return false;
					}
				});

	}

	/******** 加载城市表并设置标题和当前位置 ************/
	private void setDates() {

		String citymap = JsonCacheUtil.getInstance().getJson("citymap");
		// A cached array is parsed at once; otherwise cityMap is filled later by the network
		// callback, and taps before then are ignored.
		if (!citymap.isEmpty()) {
			JSONArray arr;
			try {
				arr = new JSONArray(citymap);
				cityMap = ParseJsonUtil.getInstance().parseCity(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			CityManager.getInstance().getCitys(createCityMyReqSuccessListener(),
					createCityMyReqErrorListener());
		}
		title.setText("城市");

		// Shows "北京" when no city has been saved yet.
		locationname_tv.setText((String) SharedPreferencesUtils.getParam(getApplicationContext(), "locCity", "北京"));
	}

	/********** 数据的初始化 ***************/
	public void init() {
		String city = JsonCacheUtil.getInstance().getJson("selectCity");
		if (!city.isEmpty()) {
			try {
				// While this cache entry is non-empty the list is never fetched again.
				showData(new JSONObject(city));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			initHttpUtils();
		}

	}

	public void showData(JSONObject response) {
		List<Map<String, String>> list = ParseJsonUtil.getInstance()
				.getCityListjson(response);
		// Appends rather than replaces, so calling this twice would duplicate every row.
		totallList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void initHttpUtils() {
		CityManager.getInstance().getAllCitys(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				showData(response);
				// Cached after display so the next opening skips the request.
				JsonCacheUtil.getInstance().putJson("selectCity", response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CityChoiceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchcity:
			Intent backIntent = new Intent();
			String cityname = searchcity.getText().toString();
			// The saved name is the matched search text; only a loaded map is required here.
			if (cityMap == null || cityMap.isEmpty()) {
				return;
			}
			SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "locCity", cityname);
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		case R.id.left_side:
			// No setResult here, so the caller receives Activity's default RESULT_CANCELED.
			finish();
			break;
		}
	}

	private Response.Listener<JSONObject> createCityMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a "success" msg stores the map; a missing key throws JSONException,
					// which is logged and leaves cityMap unchanged.
					if (response.getString("msg").equals("success")) {
						JSONArray array = response.getJSONArray("cities");
						// Written to the cache before parsing, so setDates reads it from the cache
						// on the next opening.
						JsonCacheUtil.getInstance().putJson("citymap", array.toString());
						cityMap = ParseJsonUtil.getInstance().parseCity(array);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Response.ErrorListener createCityMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

}
