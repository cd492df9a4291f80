/*
 * Shares one lazily created instance that queues Volley GET requests for the category list and for
 * a shop lookup by scanned code, each request under its own label.
 */
package com.lorletia.zeaken.netutils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 应用级的请求（分类、扫码找商家），由首页和附近页调用
 */
public class AppManager {
	private static AppManager mInstance = null;

	public static AppManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}

	/**
	 * This is a static constant, so declaring it after getInstance changes nothing.
	 */
	private static final String HOST = "http://api.shopapp.example";

	/** 全部一级分类，各带二级分类：{"success":true,"data":[{_id,name,t:[{_id,name}]}]} */
	public void getAllCategory(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, HOST + "/api/category/all",
				(JSONObject) null, listener, errorListener), "getAllCategory");
	}

	/** 扫描商家二维码得到的商家：{"success":true,"data":商家}，没有此商家时success为false */
	public void getShopByCode(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String code) {
		// code is already a String. String.valueOf turns a null code into the literal text "null"
		// instead of failing.
		String url = Uri.parse(HOST + "/api/store/code").buildUpon().appendQueryParameter("code", String.valueOf(code)).toString();
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				listener, errorListener), "getShopByCode");
	}
}
