/*
 * Builds city lookup requests and adds them to the queue through VolleyRequestQueueManager, each
 * under its own tag. The city and district requests go through ShopManager.nuomiRequest, so they
 * carry the apikey header, while the full city list is a plain GET. Responses reach the caller's
 * listeners unparsed.
 */
package com.lorletia.zeaken.netutils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 城市的请求：糯米开放平台支持的城市（简称对应城市id），以及按首字母分组的全部城市
 */
public class CityManager {
	private static final String NUOMI_CITIES = "https://apis.baidu.com/baidunuomi/openapi/cities";
	private static final String ALL_CITIES = "http://api.shopapp.example/api/site/citylist";
	private static CityManager mInstance = null;

	public static CityManager getInstance() {
		if (mInstance == null) {
			mInstance = new CityManager();
		}
		return mInstance;
	}

	/** 有商家数据的城市：{"msg":"success","cities":[{city_id,city_name,short_name}]} */
	public void getCitys(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		VolleyRequestQueueManager.addRequest(ShopManager.nuomiRequest(NUOMI_CITIES, listener, errorListener), "getCitys");
	}

	/** 全部城市：{"result":[{begin_key,city_list:[{city_id,city_name}]}]}，热门城市的begin_key为"hot" */
	public void getAllCitys(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Casting null picks the JsonObjectRequest constructor that takes a JSONObject body, which
		// gives a GET with no body.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, ALL_CITIES, (JSONObject) null,
				listener, errorListener), "getAllCitys");
	}

	private static final String NUOMI_DISTRICTS = "https://apis.baidu.com/baidunuomi/openapi/districts";

	/** 糯米开放平台某城市的商圈：{"msg":"success","districts":[{district_id,district_name}]} */
	public void getAllDistricts(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, long cityId) {
		// cityId goes straight into the query string, so 100 gives districts?city_id=100.
		VolleyRequestQueueManager.addRequest(ShopManager.nuomiRequest(NUOMI_DISTRICTS + "?city_id=" + cityId, listener,
				errorListener), "getAllDistricts");
	}
}
