/*
 * Shows today's weather and a multi-day forecast for the city stored under "locCity" in shared
 * preferences, with 北京 as the default. Loading is two chained requests: setDates reads the city,
 * getCityCode asks the city-info service for its code, and only on success does getWeekweather
 * fetch recent weather using both name and code. The second response fills today's text views,
 * picks two index details by their codes, and builds a list with today first and then each
 * forecast day for the grid. setDates runs from onCreate and again from onPause, starting the
 * chain anew each time.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.WeekweatherAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView left_side;
	private GridView weekweather_gv;
	private TextView windpower_tv, temp_tv, winddirection_tv, type_tv;
	private TextView type1_tv;
	private TextView curtemp_tv;
	private TextView aqi_tv;
	private List<Map<String, String>> weekweatherlist;
	private WeekweatherAdapter adapter;
	/**
	 * Defaults used until preferences and the city-info response replace them.
	 */
	private String curcity = "北京";
	private String cityid = "101010100";
	/**
	 * Index entries ("code" and "details") appended from each weather response and scanned for the
	 * "fs" and "yd" codes.
	 */
	private List<Map<String, String>> argumentlist;
	private TextView fs_tv;
	private TextView yd_tv;
	private Application app;
	private SharedPrefarence prefarence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById calls depend on it.
		setContentView(R.layout.home_smartlife_weather_activity);
		initViews();
		setDates();
	}

	/** 组件初始化 */
	private void initViews() {
		app = getApplication();
		prefarence = new SharedPrefarence(app);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		type_tv = (TextView) findViewById(R.id.type_tv);
		type1_tv = (TextView) findViewById(R.id.type1_tv);
		curtemp_tv = (TextView) findViewById(R.id.curtemp_tv);
		aqi_tv = (TextView) findViewById(R.id.aqi_tv);
		temp_tv = (TextView) findViewById(R.id.temp_tv);
		windpower_tv = (TextView) findViewById(R.id.windpower_tv);
		winddirection_tv = (TextView) findViewById(R.id.winddirection_tv);
		weekweather_gv = (GridView) findViewById(R.id.weekweather_gv);
		yd_tv = (TextView) findViewById(R.id.yd_tv);
		fs_tv = (TextView) findViewById(R.id.fs_tv);
		weekweatherlist = new ArrayList<>();
		argumentlist = new ArrayList<>();
		// The adapter wraps weekweatherlist, which is filled in place later; it is attached to the
		// grid only when forecast data arrives.
		adapter = new WeekweatherAdapter(this, weekweatherlist);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("天气");
		// getParam returns an Object, cast here to String; "北京" is used when nothing is stored.
		curcity = (String) SharedPreferencesUtils.getParam(
				MyApplication.getMyApplication(), "locCity", "北京");
		// Only "北京市" is shortened to "北京"; any other stored name is sent as it is.
		if (curcity.equals("北京市"))
			curcity = "北京";
		getCityCode();
	}

	/**
	 * 根据地址获取城市(为适应百度城市名)信息
	 */
	private void getCityCode() {
		Uri.Builder url = Uri
				.parse("https://apis.baidu.com/apistore/weatherservice/cityinfo")
				.buildUpon()
				.appendQueryParameter("cityname", curcity);
		// Queued under the tag "cityCode"; the weather request is made only from inside this
		// listener.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(
				Request.Method.GET, url.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Anything but a "success" retMsg ends the chain silently; a missing
							// key throws and is caught below.
							if (jsonObject.getString("retMsg").equals(
									"success")) {
								JSONObject object = jsonObject
										.getJSONObject("retData");
								// The field is updated before being passed on, so it keeps the
								// last code the service returned.
								cityid = object.getString("cityCode");
								getWeekweather(cityid);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}


		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures show a toast; JSON failures only print a stack trace.
				Toast.makeText(getApplicationContext(), "网络连接错误",
						Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		}, "cityCode");
	}

	/**
	 * 根据cityid请求城市对应的一周天气的网络请求
	 * 
	 * @param citycode
	 */
	private void getWeekweather(String citycode) {
		// The weather service is given both the city name and the code returned by the first
		// request.
		Uri.Builder url = Uri
				.parse("https://apis.baidu.com/apistore/weatherservice/recentweathers")
				.buildUpon()
				.appendQueryParameter("cityname", curcity)
				.appendQueryParameter("cityid", citycode);
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(
				Request.Method.GET, url.build().toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// This service reports its status under "errMsg", not "retMsg" as in
							// the city-info response.
							if (jsonObject.getString("errMsg").equals(
									"success")) {
								JSONObject object_retData = jsonObject
										.getJSONObject("retData");
								JSONObject object_today = object_retData
										.getJSONObject("today");
								// Every field of today is read before any view is updated, so one
								// missing key leaves all the views unchanged.
								final String date = object_today
										.getString("date");
								final String week = object_today
										.getString("week");
								final String curTemp = object_today
										.getString("curTemp");
								final String aqi = object_today
										.getString("aqi");
								final String fengxiang = object_today
										.getString("fengxiang");
								final String fengli = object_today
										.getString("fengli");
								final String hightemp = object_today
										.getString("hightemp");
								final String lowtemp = object_today
										.getString("lowtemp");
								final String type = object_today
										.getString("type");
								windpower_tv.setText(fengli);
								winddirection_tv.setText(fengxiang);
								type_tv.setText(type);
								type1_tv.setText(type);
								curtemp_tv.setText(curTemp);
								aqi_tv.setText(aqi);
								// Shown as high then low, e.g. "30℃" and "20℃" give "30℃/20℃".
								temp_tv.setText(hightemp + "/" + lowtemp);
								JSONArray array_index = object_today
										.getJSONArray("index");
								List<Map<String, String>> indexList = new ArrayList<>();
								// Each index entry must have "code" and "details"; a missing one
								// throws and skips the rest of this response.
								for (int j = 0; j < array_index.length(); j++) {
									Map<String, String> indexMap = new HashMap<String, String>();
									JSONObject indexObj = array_index
											.getJSONObject(j);
									String code = indexObj
											.getString("code");
									String details = indexObj
											.getString("details");
									indexMap.put("code", code);
									indexMap.put("details", details);
									indexList.add(indexMap);
								}
								argumentlist.addAll(indexList);
								// Every match overwrites the text, so the last "fs" or "yd" entry
								// in argumentlist is the one shown.
								for (int j = 0; j < argumentlist.size(); j++) {
									if (argumentlist.get(j).get("code")
											.equals("fs")) {
										fs_tv.setText(argumentlist.get(j)
												.get("details"));
									}
									if (argumentlist.get(j).get("code")
											.equals("yd")) {
										yd_tv.setText(argumentlist.get(j)
												.get("details"));
									}
								}
								JSONArray array_forecast = object_retData
										.getJSONArray("forecast");
								List<Map<String, String>> forecastList = new ArrayList<>();
								// Runs one more time than the forecast length: index 0 is today
								// from the fields read above and index i reads forecast[i - 1], so
								// 4 forecast days give 5 cells.
								for (int i = 0; i < array_forecast.length() + 1; i++) {
									Map<String, String> dayMap = new HashMap<>();
									if (i == 0) {
										dayMap.put("date", date);
										dayMap.put("week", week);
										dayMap.put("hightemp", hightemp);
										dayMap.put("lowtemp", lowtemp);
										dayMap.put("type", type);
									} else {
										JSONObject dayObj = array_forecast
												.getJSONObject(i - 1);
										String dayDate = dayObj
												.getString("date");
										String dayWeek = dayObj
												.getString("week");
										String dayHightemp = dayObj
												.getString("hightemp");
										String dayLowtemp = dayObj
												.getString("lowtemp");
										String dayType = dayObj
												.getString("type");
										dayMap.put("date", dayDate);
										dayMap.put("week", dayWeek);
										dayMap.put("hightemp", dayHightemp);
										dayMap.put("lowtemp", dayLowtemp);
										dayMap.put("type", dayType);
									}
									forecastList.add(dayMap);
								}
								// The grid list is replaced rather than appended to, so repeated
								// loads do not duplicate days.
								if (weekweatherlist.size() != 0) {
									weekweatherlist.clear();
								}
								weekweatherlist.addAll(forecastList);
								// Setting the adapter again rebinds the grid to the refreshed
								// list.
								weekweather_gv.setAdapter(adapter);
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
			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		}, "cityWeather");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing reloads the city from preferences and restarts both requests.
		setDates();
	}

}
