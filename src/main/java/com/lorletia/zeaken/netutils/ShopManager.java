/*
 * Builds shop-list requests and adds them to the Volley queue under a fixed tag per method.
 * getShops and getNeatbyShops query the shop search URL, adding optional filters only when set,
 * and nuomiRequest wraps those requests so each one sends the apikey header. The agent nearby and
 * recommend endpoints are plain GETs. The eight-argument getShops calls the nine-argument one with
 * a null location, and both nearby searches use the same NEARBY_RADIUS.
 */
package com.lorletia.zeaken.netutils;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家列表的请求：糯米开放平台的商家（按城市、分类、商圈分页，或某个位置周边），以及周边的联盟商家
 */
public class ShopManager {
	private static final String NUOMI_SHOPS = "https://apis.baidu.com/baidunuomi/openapi/searchshops";
	private static final String AGENT_NEARBY = "http://api.shopapp.example/api/store/nearby";
	/** 周边商家的范围（米） */
	private static final int NEARBY_RADIUS = 3000;
	private static ShopManager mInstance = null;

	public static ShopManager getInstance() {
		if (mInstance == null) {
			mInstance = new ShopManager();
		}
		return mInstance;
	}

	/**
	 * 糯米商家：某城市某分类（子分类、商圈为0时不限）的第page页，location为"经度,纬度"，用来算距离
	 */
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, long cityId,
			long districtId, int catId, int subcatId, int pageSize, int page, String location) {
		// city_id is always sent, while the district, category, subcategory and location filters
		// are added only when nonzero or nonempty, so 0 means no restriction.
		Uri.Builder builder = Uri.parse(NUOMI_SHOPS).buildUpon().appendQueryParameter("city_id", String.valueOf(cityId));
		if (districtId != 0) {
			builder.appendQueryParameter("district_ids", String.valueOf(districtId));
		}
		if (catId != 0) {
			builder.appendQueryParameter("cat_ids", String.valueOf(catId));
		}
		if (subcatId != 0) {
			builder.appendQueryParameter("subcat_ids", String.valueOf(subcatId));
		}
		if (!TextUtils.isEmpty(location)) {
			builder.appendQueryParameter("location", location);
		}
		// With cityId 100, catId 326, page 2, pageSize 10 and no other filters, the URL ends in
		// searchshops?city_id=100&cat_ids=326&page=2&page_size=10.
		builder.appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("page_size", String.valueOf(pageSize));
		VolleyRequestQueueManager.addRequest(nuomiRequest(builder.toString(), listener, errorListener), "getShop");
	}

	/**
	 * 某个位置（"经度,纬度"）周边的糯米商家，category为空时不限分类
	 */
	public void getNeatbyShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String category, long cityId, int pageSize, int page, String location) {
		Uri.Builder builder = Uri.parse(NUOMI_SHOPS).buildUpon().appendQueryParameter("city_id", String.valueOf(cityId));
		if (!TextUtils.isEmpty(category)) {
			builder.appendQueryParameter("cat_ids", category);
		}
		// Unlike getShops, location and radius are always sent here, so results are limited to
		// 3000 m around that point.
		builder.appendQueryParameter("location", String.valueOf(location))
				.appendQueryParameter("radius", String.valueOf(NEARBY_RADIUS))
				.appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("page_size", String.valueOf(pageSize));
		VolleyRequestQueueManager.addRequest(nuomiRequest(builder.toString(), listener, errorListener), "getNearbyShop");
	}

	/**
	 * 某个位置周边的联盟商家，category为空时不限分类
	 */
	public void getNearbyAgentShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String lng, String lat, String category) {
		// lng and lat are sent as the given strings, and a category goes as categoryId, a
		// different parameter name from the cat_ids used for the shop search.
		Uri.Builder builder = Uri.parse(AGENT_NEARBY).buildUpon().appendQueryParameter("lng", lng)
				.appendQueryParameter("lat", lat).appendQueryParameter("radius", String.valueOf(NEARBY_RADIUS));
		if (!TextUtils.isEmpty(category)) {
			builder.appendQueryParameter("categoryId", category);
		}
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, builder.toString(),
				(JSONObject) null, listener, errorListener), "getNearbyAgentShop");
	}

	/** 百度API Store的请求要带上apikey */
	static JsonObjectRequest nuomiRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The anonymous subclass overrides getHeaders to return a fresh map that holds only the
		// apikey header.
		return new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> header = new HashMap<String, String>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
	}

	/**
	 * 糯米商家：某城市某分类的第page页，不带位置（不算距离）
	 */
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, long cityId,
			long districtId, int catId, int subcatId, int pageSize, int page) {
		// A null location makes the nine-argument version skip the location parameter.
		getShops(listener, errorListener, cityId, districtId, catId, subcatId, pageSize, page, null);
	}

	private static final String AGENT_RECOMMEND = "http://api.shopapp.example/api/store/recommend";

	/**
	 * 首页的推荐商家（最多三家）：城市为"北京市"，或带商圈的"北京-海淀区"；{"success":true,"data":[商家]}
	 */
	public void getCommendShop(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String cityName) {
		// appendQueryParameter percent-encodes the city name, so Chinese city names such as 北京市
		// reach the server encoded in the URL.
		String url = Uri.parse(AGENT_RECOMMEND).buildUpon()
				.appendQueryParameter("city", cityName).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				listener, errorListener), "getCommendShop");
	}
}
