/*
 * Fetches the backstagefood endpoint with the session cookie and hands the raw body to the
 * callback without parsing it. A 200 reply posts a FetchBackstageFoodResultTask with the text. A
 * non-200 status, a ClientProtocolException or an IOException posts a FetchBackstageFoodErrorTask
 * instead, which reports null. Both results reach the callback through NetDataUtils.postHandler.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class FetchBackstageFoodTask implements Runnable {
	private final CallbackInterface.CallbackStringResult callback;
	FetchBackstageFoodTask(CallbackInterface.CallbackStringResult callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient httpClient = NetDataUtils.getClient();
		HttpGet httpGet = new HttpGet("https://api.shopapp.example/api/backstagefood/");
		// The cookie is added without a null check; if PHPSESSID is null, string concatenation
		// makes the header value PHPSESSID=null.
		httpGet.addHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpResponse.getEntity();
				String result = EntityUtils.toString(httpResponse.getEntity());
				NetDataUtils.postHandler.post(new FetchBackstageFoodResultTask(this, callback, result));
			} else {
				NetDataUtils.postHandler.post(new FetchBackstageFoodErrorTask(this, callback));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			NetDataUtils.postHandler.post(new FetchBackstageFoodErrorTask(this, callback));
		} catch (IOException e) {
			e.printStackTrace();
			NetDataUtils.postHandler.post(new FetchBackstageFoodErrorTask(this, callback));
		} 
	}

}
