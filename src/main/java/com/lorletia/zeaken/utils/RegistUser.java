/*
 * Registers a user with a blocking form POST through NetDataUtils.getClient, so it must run off
 * the main thread and returns its result directly rather than through a callback. The four form
 * fields are sent UTF-8 encoded, and the response body is parsed into a UserBean.
 */
package com.lorletia.zeaken.utils;

import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 注册用户，在后台线程中调用
 */
public class RegistUser {

	/** 注册，成功返回注册的用户（带密码），失败返回null */
	public static UserBean registUser(String userName, String passWord, String recommend, String currentCity) {
		HttpPost httpPost = new HttpPost("https://api.shopapp.example/api/user/register");
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("username", userName));
		parms.add(new BasicNameValuePair("password", passWord));
		parms.add(new BasicNameValuePair("recommend", recommend));
		parms.add(new BasicNameValuePair("city", currentCity));
		// Stays null when the request throws or the reply does not parse into a user, which is how
		// callers see a failure.
		UserBean user = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));
			// 与验证码请求同一个客户端，带着验证手机号时的会话
			HttpResponse httpResponse = NetDataUtils.getClient().execute(httpPost);
			user = ParseJsonUtils.parseUserObj(EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
			if (user != null) {
				user.setPassword(passWord);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return user;
	}
}
