/*
 * Sends a GET whose headers come from the caller's map and whose reply arrives as a string, by
 * overriding getHeaders on a StringRequest and queuing it on the shared queue.
 */
package com.lorletia.zeaken.netutils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 带请求头的Volley请求（第三方接口的key放在请求头里）
 */
public class NetRequestUtils {

	/** GET请求，header为请求头，结果以字符串交给listener */
	public static void getWithHeader(String url, final Map<String, String> header,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return header;
			}
		};
		// The URL itself is the tag, so cancelRequest with the same URL cancels it.
		VolleyRequestQueueManager.addRequest(request, url);
	}
}
