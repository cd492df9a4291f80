/*
 * Submits a shop id to the collect/addStore endpoint on a worker thread with the session cookie
 * from MyApplication.PHPSESSID, and reads the success flag from the JSON reply. The flag is
 * wrapped in an AddStoreResultTask and posted through NetDataUtils.postHandler, so the callback is
 * called from that handler rather than directly from run. A non-200 status or any of the caught
 * exceptions only prints a stack trace and posts nothing, so the callback is not called in those
 * cases.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AddStoreTask implements Runnable {
	private final String shopId;
	private final CallbackInterface.CallbackBooleanResult callback;
	AddStoreTask(String shopId, CallbackInterface.CallbackBooleanResult callback) {
		this.shopId = shopId;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpPost postReq = new HttpPost("https://api.shopapp.example/api/collect/addStore");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("store", shopId));
		try {
			// The shop id is form-encoded as UTF-8 under the field name store.
			postReq.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			postReq.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
			HttpClient httpClient = NetDataUtils.getClient();
			HttpResponse httpResponse = httpClient.execute(postReq);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resultString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				JSONObject resultObj = new JSONObject(resultString);
				// getBoolean throws JSONException when success is missing or not a boolean; that
				// lands in the catch below and skips the callback.
				final boolean result = resultObj.getBoolean("success");
				//当返回了true时，表示收藏成功
				NetDataUtils.postHandler.post(new AddStoreResultTask(this, callback, result));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
