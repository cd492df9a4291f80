/*
 * Builds GET URLs for the platform's shop endpoints and hands JsonObjectRequests to
 * VolleyRequestQueueManager. Results come back only through the listener pair that each caller
 * supplies. A single lazily created instance is shared.
 */
package com.lorletia.zeaken.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 联盟商家（本平台的商家）的请求
 */
public class AgentShopManager {
	private static final String HOST = "http://api.shopapp.example";
	private static AgentShopManager mInstance = null;

	public static AgentShopManager getInstance() {
		if (mInstance == null) {
			mInstance = new AgentShopManager();
		}
		return mInstance;
	}

	/**
	 * 某城市（"北京市"，或带商圈的"北京-海淀区"）某分类下的商家；type为"1"时categoryId是一级分类，为"2"时是二级分类
	 */
	public void getShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String cityName,
			String categoryId, String type) {
		// Uri.Builder percent-encodes each query value, so city names with Chinese characters or a
		// hyphen are sent intact.
		String url = Uri.parse(HOST + "/api/store/category").buildUpon().appendQueryParameter("city", cityName)
				.appendQueryParameter("categoryId", categoryId).appendQueryParameter("type", type).toString();
		// A null body makes this a plain GET. Volley passes the parsed JSONObject to listener, or
		// the failure to errorListener.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				listener, errorListener), "getAgentShop");
	}

	/**
	 * 一个商家的详细信息，带它的优惠套餐（favorables）
	 */
	public void getShop(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String shopId) {
		// The id goes into the URL path, so it is escaped with Uri.encode; otherwise a slash in it
		// would add a path segment.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, HOST + "/api/store/"
				+ Uri.encode(shopId), (JSONObject) null, listener, errorListener), "getShopInfo");
	}

	/**
	 * 某城市（"北京市"，或带商圈的"北京-海淀区"）的全部商家：{"success":true,"data":[商家]}
	 */
	public void getAllShops(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String cityName) {
		String url = Uri.parse(HOST + "/api/store/city").buildUpon().appendQueryParameter("city", cityName).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				listener, errorListener), "getAllAgentShops");
	}
}
