/*
 * Resets a password by POSTing the phone number, verification code and new password to the
 * user/forgetpwd endpoint, then reading success and data from the JSON reply. The result reaches
 * the callback inside a ForgetPasswordResultTask posted on NetDataUtils.postHandler. A parsed
 * reply returns early. A non-200 status, an empty body or any of the caught exceptions falls
 * through to one failure post of false with a fixed message.
 */
package com.lorletia.zeaken.netutils;

import android.text.TextUtils;
import android.util.Log;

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

class ForgetPasswordTask implements Runnable {
	private final String phoneNum;
	private final String validCode;
	private final String password;
	private final CallbackInterface.CallbackSBResult callback;

	ForgetPasswordTask(String phoneNum, String validCode, String password,
			CallbackInterface.CallbackSBResult callback) {
		this.phoneNum = phoneNum;
		this.validCode = validCode;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient httpClient = NetDataUtils.getClient();
		HttpPost httpPost = new HttpPost("https://api.shopapp.example/api/user/forgetpwd");
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		// The phone number goes under the field name username, not mobile as in the requests that
		// send and check codes.
		parms.add(new BasicNameValuePair("username", phoneNum));
		parms.add(new BasicNameValuePair("validcode", validCode));
		parms.add(new BasicNameValuePair("password",password));
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parms,HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				// The raw reply is written to the Android log under the tag info before the empty
				// check runs.
				Log.i("info", result);
				if(!TextUtils.isEmpty(result)) {
					JSONObject resultObj = new JSONObject(result);
					final boolean bResult = resultObj.getBoolean("success");
					// getString throws JSONException when data is absent, which turns an otherwise
					// successful reply into the failure post below.
					final String sResult = resultObj.getString("data");
					NetDataUtils.postHandler.post(new ForgetPasswordResultTask(this, callback, bResult, sResult));
					return;
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetDataUtils.postHandler.post(new ForgetPasswordResultTask(this, callback, false, "网络异常"));
	}

}
