/*
 * Loads the user's collected shops from the collect endpoint, attaching the session cookie when
 * one is set, and parses the body with ParseJsonUtils.parseShopList. The list is delivered through
 * an anonymous Runnable posted on NetDataUtils.postHandler. When the status is not 200 the body
 * stays null, the empty check skips parsing and no callback is posted. Caught network exceptions
 * also post nothing.
 */
package com.lorletia.zeaken.netutils;

import android.text.TextUtils;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class FetchCollectTask implements Runnable {
	
	private final CallbackInterface.CallbackList callback;
	
	FetchCollectTask(CallbackInterface.CallbackList callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		String result=null;
		try {
			HttpClient httpClient = NetDataUtils.getClient(); 
			HttpGet httpGet = new HttpGet("https://api.shopapp.example/api/collect");
			// Skipping the header when PHPSESSID is null keeps the literal text null out of the
			// cookie value.
			if(MyApplication.PHPSESSID != null){
				httpGet.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
			}
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if(!TextUtils.isEmpty(result)) {
				// list is final so that the anonymous Runnable below can capture it and hand it to
				// the callback later.
				final List<ShopBean> list = ParseJsonUtils.parseShopList(result);
				NetDataUtils.postHandler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.response(list);
					}
				});
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
