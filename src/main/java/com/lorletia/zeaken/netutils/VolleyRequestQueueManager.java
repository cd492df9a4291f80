/*
 * Holds one process-wide Volley queue with no response cache, and routes requests into it through
 * addRequest with an optional tag that cancelRequest can later use to drop them.
 */
package com.lorletia.zeaken.netutils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全局唯一的Volley请求队列，由MyApplication启动
 */
public class VolleyRequestQueueManager {
	/**
	 * Building a RequestQueue does not start its dispatchers, so queued requests only run once
	 * start() has been called on it.
	 */
	public static RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

	public static void cancelRequest(Object tag) {
		requestQueue.cancelAll(tag);
	}
}
