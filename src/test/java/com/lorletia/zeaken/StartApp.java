package com.lorletia.zeaken;

import android.content.Context;

import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the app under Robolectric with the stand-in server up and prints what it shows.
 * Until the launcher screen comes into the build it runs MyApplication: a start with the sample user saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		AppTestSupport.startServer();
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		System.out.println("MyApplication started, logged in: " + app.isLogin());
		app.getSharedPreferences("myData", Context.MODE_PRIVATE).edit()
				.putString("username", "13800138000").putString("password", "123456").commit();
		app.onCreate();
		AppTestSupport.waitFor("login", app::isLogin);
		System.out.println("restarted with the saved user 13800138000, logged in: " + app.isLogin());
		final UserBean[] info = new UserBean[1];
		NetDataUtils.getLoginUserInfo(new CallbackInterface.CallbackBean<UserBean>() {
			@Override
			public void response(UserBean t) {
				info[0] = t;
			}
		});
		AppTestSupport.waitFor("user info", () -> info[0] != null);
		System.out.println("user info: " + info[0].getNickname() + ", " + info[0].getAddress());
	}
}
