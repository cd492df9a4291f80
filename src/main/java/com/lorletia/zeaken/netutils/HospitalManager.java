/*
 * Builds a paged GET request for hospitals near a latitude and longitude and queues it on the
 * shared Volley queue, so the JSON reply goes straight to the caller's listeners. One lazily
 * created instance serves all callers and holds no other state.
 */
package com.lorletia.zeaken.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 医院数据：天狗网的医院接口，按位置查询附近（所在城市）的医院，分页
 */
public class HospitalManager {
	private static final String TIANGOU_HOSPITAL_LOCATION = "http://www.tngou.net/api/hospital/location";
	private static HospitalManager mInstance;

	public static HospitalManager getInstance() {
		if (mInstance == null) {
			mInstance = new HospitalManager();
		}
		return mInstance;
	}

	/**
	 * 按经纬度查询医院
	 * @param lat 纬度
	 * @param lng 经度
	 * @param rows 每页条数
	 * @param page 页码，从1开始
	 */
	public void getTianGouHospitals(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			double lat, double lng, int rows, int page) {
		// Longitude goes into the x parameter and latitude into y, so the order is swapped against
		// the method's arguments; rows=10 and page=2 end the query with rows=10&page=2.
		Uri.Builder builder = Uri.parse(TIANGOU_HOSPITAL_LOCATION).buildUpon()
				.appendQueryParameter("x", String.valueOf(lng))
				.appendQueryParameter("y", String.valueOf(lat))
				.appendQueryParameter("rows", String.valueOf(rows))
				.appendQueryParameter("page", String.valueOf(page));
		// The "hospital" tag lets VolleyRequestQueueManager.cancelRequest("hospital") cancel all
		// pending hospital queries together.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, builder.build().toString(),
				(JSONObject) null, listener, errorListener), "hospital");
	}
}
