/*
 * Static helpers for the app server: each call runs a blocking HttpClient request on a shared
 * cached thread pool and hands its result back on the main thread through postHandler. One lazily
 * built pooling client serves every request. login stores the PHPSESSID cookie in MyApplication,
 * and execute attaches it to later calls, so session-bound calls such as logout, getLoginUserInfo
 * and changePassword depend on an earlier login. Several operations hand their work to task
 * classes that run on the same executor.
 */
package com.lorletia.zeaken.netutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器交互的网络请求，请求在后台线程执行，结果通过postHandler回到主线程
 */
public class NetDataUtils {
	private static final String HOST = "https://api.shopapp.example";
	/**
	 * Bound to the main looper, so every runnable posted here, including each callback, runs on
	 * the UI thread.
	 */
	public static final Handler postHandler = new Handler(Looper.getMainLooper());
	/**
	 * A cached pool makes threads as needed and reuses idle ones, so concurrent requests do not
	 * wait behind each other.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static HttpClient client;

	/**
	 * synchronized so two background threads cannot each build a client; the pooling connection
	 * manager lets the one client serve several threads at once.
	 */
	public static synchronized HttpClient getClient() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return client;
	}

	/** 登录，成功时保存PHPSESSID，回调登录用户，失败回调null */
	public static void login(Context context, final String username, final String password, final String imei,
			final CallbackInterface.CallbackBean<UserBean> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> parms = new ArrayList<NameValuePair>();
				parms.add(new BasicNameValuePair("username", username));
				parms.add(new BasicNameValuePair("password", password));
				parms.add(new BasicNameValuePair("imei", imei));
				HttpPost httpPost = new HttpPost(HOST + "/api/user/login");
				UserBean user = null;
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));
					HttpResponse httpResponse = getClient().execute(httpPost);
					// For a header "PHPSESSID=abc123; path=/" the text after the prefix is
					// "abc123; path=/", and split(";")[0] keeps "abc123".
					for (Header header : httpResponse.getHeaders("Set-Cookie")) {
						String value = header.getValue();
						if (value.startsWith("PHPSESSID=")) {
							MyApplication.PHPSESSID = value.substring("PHPSESSID=".length()).split(";")[0];
						}
					}
					user = ParseJsonUtils.parseUserObj(EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
					if (user != null) {
						user.setPassword(password);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Posted on failure too, so the callback always fires, with null when the request
				// threw or parsing gave no user.
				postBean(callback, user);
			}
		});
	}

	/** 退出登录 */
	public static void logout(final CallbackInterface.CallbackBooleanResult callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = execute(new HttpPost(HOST + "/api/user/logout"));
				// A network failure, which execute returns as null, and an unparsable body both
				// count as failure.
				final boolean success = isSuccess(result);
				postHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.response(success);
					}
				});
			}
		});
	}

	/** 获取当前登录用户信息 */
	public static void getLoginUserInfo(final CallbackInterface.CallbackBean<UserBean> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = execute(new HttpGet(HOST + "/api/user/info"));
				postBean(callback, result == null ? null : ParseJsonUtils.parseUserObj(result));
			}
		});
	}

	/** 修改密码 */
	public static void changePassword(String oldPass, String newPass, final CallbackInterface.CallbackSBResult callback) {
		final HttpPost httpPost = new HttpPost(HOST + "/api/user/changepwd");
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("oldpassword", oldPass));
		parms.add(new BasicNameValuePair("password", newPass));
		try {
			// If encoding throws, the error is only logged and the POST is sent without a body.
			httpPost.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = execute(httpPost);
				boolean bResult = false;
				// Default message when the request failed; if success parses but data is missing,
				// the exception leaves bResult as read and the message at this default.
				String sResult = "网络异常";
				try {
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						bResult = obj.getBoolean("success");
						sResult = obj.getString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final boolean b = bResult;
				final String s = sResult;
				postHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.response(b, s);
					}
				});
			}
		});
	}

	public static void getValidCode(String phoneNum, CallbackInterface.CallbackSBResult callback) {
		executor.execute(new SendValidCodeTask(phoneNum, callback));
	}

	public static void checkCode(String phoneNum, String validCode, CallbackInterface.CallbackSBResult callback) {
		executor.execute(new CheckCodeTask(phoneNum, validCode, callback));
	}

	public static void getCollectData(CallbackInterface.CallbackList<ShopBean> callback) {
		executor.execute(new FetchCollectTask(callback));
	}

	public static void getSearchShopList(String keyWord, CallbackInterface.CallbackList<ShopBean> callback) {
		executor.execute(new SearchStoreTask(keyWord, callback));
	}

	public static void getOrderList(CallbackInterface.CallbackStringResult callback) {
		executor.execute(new FetchBackstageFoodTask(callback));
	}

	/** 解析商家json对象 */
	public static ShopBean parseJson(JSONObject shopObj) {
		return ParseJsonUtil.getInstance().parseAgentShopInfo(shopObj);
	}

	/** 带上会话执行请求，返回响应内容，网络异常时返回null */
	private static String execute(HttpRequestBase request) {
		// Attaches the session saved by login; without one the request goes out with no cookie.
		if (MyApplication.PHPSESSID != null) {
			request.setHeader("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		}
		try {
			HttpResponse httpResponse = getClient().execute(request);
			String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			// An empty body becomes null, so callers test a single failure value.
			return TextUtils.isEmpty(result) ? null : result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isSuccess(String result) {
		try {
			// True only for a reply whose success field is true; null, malformed JSON or a missing
			// field gives false.
			return result != null && new JSONObject(result).getBoolean("success");
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Shared by the bean callbacks to deliver a result, which may be null, on the main thread.
	 */
	private static <T> void postBean(final CallbackInterface.CallbackBean<T> callback, final T t) {
		postHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.response(t);
			}
		});
	}

	/** 修改用户资料 */
	public static void updateUserInfo(UserBean user, CallbackInterface.CallbackSBResult callback) {
		executor.execute(new UpdateUserInfoTask(user, callback));
	}

	/** 收藏商家，回调是否收藏成功 */
	public static void addStore(String shopId, CallbackInterface.CallbackBooleanResult callback) {
		executor.execute(new AddStoreTask(shopId, callback));
	}
}
