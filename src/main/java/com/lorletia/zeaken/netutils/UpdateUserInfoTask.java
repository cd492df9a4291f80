/*
 * Sends the profile fields of a UserBean to the user/updateInfo endpoint, with the session cookie
 * when one is set, and relays success and data from the JSON reply. Nickname, sex and address are
 * added only when their text is non-empty. Summary is always sent, as an empty string when
 * missing. A 200 reply that parses returns early through an UpdateUserInfoResultTask. A non-200
 * status or any of the caught exceptions falls through to one failure post of false with a fixed
 * message.
 */
package com.lorletia.zeaken.netutils;

import android.text.TextUtils;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.bean.UserBean;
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

class UpdateUserInfoTask implements Runnable {
	private final UserBean user;
	private final CallbackInterface.CallbackSBResult callback;
	
	UpdateUserInfoTask(UserBean user, CallbackInterface.CallbackSBResult callback) {
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void run() {
		//完善资料
		HttpClient httpClient = NetDataUtils.getClient();
		HttpPost httpPost = new HttpPost("https://api.shopapp.example/api/user/updateInfo");
		// Without a session id the request is still sent, just with no Cookie header.
		if(MyApplication.PHPSESSID != null){
			httpPost.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		String name = user.getNickname();
		
		if(!TextUtils.isEmpty(name)){
			parms.add(new BasicNameValuePair("nickname",name));
		}
		// The age is turned into text by concatenating it with an empty string, so a value such as
		// 25 is sent as the form value 25.
		String age = user.getAge() + "";
		
		if(!TextUtils.isEmpty(age)){
			parms.add(new BasicNameValuePair("age",age));
		}
		
		String sex = user.getSex();
		if(!TextUtils.isEmpty(sex)) {
			parms.add(new BasicNameValuePair("sex",sex));
		}
		
		String address = user.getAddress();
		if(!TextUtils.isEmpty(address)){
			parms.add(new BasicNameValuePair("address",address));
		}
		
		String summary = user.getSummary();
		if(!TextUtils.isEmpty(summary)){
			parms.add(new BasicNameValuePair("summary",summary));
		} else {
			// A null or empty summary is still sent as an empty value, so the summary field is
			// always present in the form.
			parms.add(new BasicNameValuePair("summary", ""));
		}
		
		
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parms,HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// There is no empty-body check here; an empty reply makes the JSONObject
				// constructor throw JSONException, which reaches the failure post.
				String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject resultObj = new JSONObject(result);
				final boolean bResult = resultObj.getBoolean("success");
				final String sResult = resultObj.getString("data");
				
				NetDataUtils.postHandler.post(new UpdateUserInfoResultTask(this, callback, bResult, sResult));
				return;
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
		NetDataUtils.postHandler.post(new UpdateUserInfoResultTask(this, callback, false, "网络异常"));
		
	}

}
