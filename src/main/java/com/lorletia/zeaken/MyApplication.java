/*
 * Application subclass that, at process start, records the network state, restores a saved login
 * by re-checking the stored session asynchronously, and sets up image loading, JPush, the Baidu
 * map SDK and the Volley queue. App-wide state lives in static and instance fields reached through
 * getMyApplication(), which returns null until onCreate assigns it. It also keeps one tracked
 * activity per class and finishes them all on termination.
 */
package com.lorletia.zeaken;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.lorletia.zeaken.base.BaseActivity;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.NetConnUtils;
import com.lorletia.zeaken.utils.SharedPrefarence;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局上下文的单例对象，存放全局变量以及方法
 */
public class MyApplication extends Application {
	private static final String TAG = "JPush";
	private static MyApplication application;
	public static String PHPSESSID = null;
	public BDLocation currentLocation = null;
	public LatLng latLng = null;
	public String Addr = null;
	public String currentCity = null;
	private boolean isLogin = false;
	public static String IMEI = null;
	public boolean LoginTimes = true;
	public static int mNetWorkState;
	/**
	 * Static, so the list and its activity references last as long as the process.
	 */
	private static ArrayList<BaseActivity> activitys = new ArrayList<BaseActivity>();
	private Message m = null;
	public HashMap<String,String> cityMap = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before initLoginStatus, which reads this value; a state of 0 skips session
		// restore.
		mNetWorkState = NetConnUtils.getNetworkState(this);
		initLoginStatus();
		initImageLoader();
		application = this;
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// JPush keeps at most the 5 latest notifications shown.
		JPushInterface.setLatestNotificationNumber(this, 5);
		SharedPreferences sp = getApplicationContext().getSharedPreferences("myData", Activity.MODE_PRIVATE);
		String username = sp.getString("username", "");
		// Alias is the username saved in "myData", or an empty string if none was saved.
		JPushInterface.setAlias(this, username,null);
		
		SDKInitializer.initialize(this);
		VolleyRequestQueueManager.requestQueue.start();
	}

	/**
	 * 得到全局对象实例
	 */
	public static MyApplication getMyApplication() {
		return application;
	}

	/**
	 * 初始化图片加载类
	 */
	private void initImageLoader() {
		ImageLoaderUtils.initImageLoader(getApplicationContext());
	}

	/**
	 * 获得登录状态
	 * 
	 * @return 登录状态boolean值
	 */
	public boolean isLogin() {
		return isLogin;
	}
	
	/**
	 * 获得手机身份码
	 */
	public String getIMEI(){
		// Cached in the static field, so the TelephonyManager is queried only on the first call.
		if(IMEI == null){
			TelephonyManager TelephonyMgr = (TelephonyManager)this.getApplicationContext().getSystemService(TELEPHONY_SERVICE);
			IMEI=TelephonyMgr.getDeviceId();
		}
		return IMEI;
	}

	/**
	 * 初始化登录状态，判断是否已经登陆过，如果sp可以取得UserBean数据，则用保存的会话取用户信息，取到即为已登录
	 * 如果取不到为空，则不需要进行操作，无需登录
	 */
	public void initLoginStatus() {
		// With no network, isLogin stays false and PHPSESSID stays null.
		if(mNetWorkState != 0){ //网络畅通时才进行初始化登陆操作
			SharedPrefarence sp = new SharedPrefarence(getApplicationContext());
			UserBean user = sp.getLoginUser();
			if (user != null) {
				// The saved session id is loaded first; the callback below clears it again if the
				// server returns no user.
				PHPSESSID = sp.get("myData", "PHPSESSID");
				NetDataUtils.getLoginUserInfo(new CallbackInterface.CallbackBean<UserBean>() {
					@Override
					public void response(UserBean t) {
						// The callback runs after onCreate returns, so isLogin can read false
						// right after startup even for a valid session.
						if (t != null) {
							isLogin = true;
						}else{
							isLogin = false;
							PHPSESSID = null; //会话已失效
						}
					}
				});				
			}						
		}
	}

	/**
	 * 登录后，改变登陆状态，并保存用戶数据
	 * 
	 * @param userBean
	 *            UserBean对象，登录用户信息
	 */
	public void login(UserBean userBean) {
		// Only the user and the flag are set here; PHPSESSID is left unchanged.
		SharedPrefarence sp = new SharedPrefarence(getApplicationContext());
		sp.saveLoginUser(userBean);
		isLogin = true;
	}

	/**
	 * 登出方法，改变登陆状态，清空保存的用户信息
	 */
	public void loginOut() {
		SharedPrefarence sp = new SharedPrefarence(getApplicationContext());
		sp.deleteLoginUser();
		PHPSESSID = null;
		isLogin = false;
	}

	/**
	 * 将新打开的Activity添加的Activity集合中管理
	 * @param activity
	 */
	public void addActivity(BaseActivity activity) {
		//同一类的Activity只保留一个
		String name = activity.getClass().getName();
		// The earlier instance is only dropped from the list, not finished.
		for(Activity item:activitys){
			String itemName = item.getClass().getName();
			if(name.equals(itemName)){
				activitys.remove(item);
				// Breaking right after remove avoids continuing the for-each over a modified list,
				// which would throw ConcurrentModificationException.
				break;
			}
		}
		activitys.add(activity);
	}
	
	/**
	 * 结束所有管理中的Activity
	 */
	@Override
	public void onTerminate() {
		// Each tracked activity is closed through its defaultFinish method.
		for(BaseActivity item:activitys){
			item.defaultFinish();
		}
	}
}
