/*
 * Shows the air quality index of the user's saved city with a grade for it. onCreate reads the
 * city from shared preferences, shows it and calls getAirQuality. That method sends a GET with the
 * city and an apikey header through the shared Volley queue. On a "success" reply today's aqi
 * fills one text view, and getQuality turns it into a grade for another. Other replies and network
 * errors only show toasts, and the back image finishes the activity.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：空气质量（所在城市天气信息中的空气质量指数）
 */
public class AirQualityActivity extends Activity implements View.OnClickListener {

	private TextView title, city_tv, aqi_tv, quality_tv;
	private ImageView left_side;
	private String curcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_airquality_activity);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		city_tv = (TextView) findViewById(R.id.city_tv);
		aqi_tv = (TextView) findViewById(R.id.aqi_tv);
		quality_tv = (TextView) findViewById(R.id.quality_tv);
		left_side.setOnClickListener(this);
		title.setText("空气质量");
		// Without a stored value the city defaults to 北京. Only the exact value "北京市" is shortened
		// below; other names are sent as stored.
		curcity = (String) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "locCity", "北京");
		if (curcity.equals("北京市"))
			curcity = "北京";
		city_tv.setText(curcity);
		getAirQuality();
	}

	/**
	 * 请求所在城市的天气，取其中的空气质量指数
	 */
	private void getAirQuality() {
		Uri.Builder url = Uri.parse("https://apis.baidu.com/apistore/weatherservice/recentweathers").buildUpon()
				.appendQueryParameter("cityname", curcity);
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (jsonObject.getString("errMsg").equals("success")) {
						String aqi = jsonObject.getJSONObject("retData").getJSONObject("today").getString("aqi");
						aqi_tv.setText(aqi);
						// The aqi comes as a string: "85" is parsed to 85 and graded 良.
						quality_tv.setText(getQuality(Integer.parseInt(aqi)));
					} else {
						Toast.makeText(getApplicationContext(), "暂无该城市的空气质量", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		}, "airQuality");
	}

	/** 空气质量指数对应的等级 */
	private String getQuality(int aqi) {
		// Upper bounds are inclusive: 50 is 优, 51 is 良, 300 is 重度污染, and 301 or more is 严重污染. A
		// negative value falls into 优.
		if (aqi <= 50) {
			return "优";
		} else if (aqi <= 100) {
			return "良";
		} else if (aqi <= 150) {
			return "轻度污染";
		} else if (aqi <= 200) {
			return "中度污染";
		} else if (aqi <= 300) {
			return "重度污染";
		}
		return "严重污染";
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
