package com.lorletia.zeaken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.utils.SharedPrefarence;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	private MyApplication restartWithSavedUser(String username, String password) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = app.getSharedPreferences("myData", Context.MODE_PRIVATE).edit();
		editor.putString("username", username).putString("password", password).commit();
		app.onCreate();
		return app;
	}

	@Test
	public void startWithSavedUserLogsInAgain() {
		final MyApplication app = restartWithSavedUser("13800138000", "123456");
		AppTestSupport.waitFor("login", app::isLogin);
		assertTrue(MyApplication.PHPSESSID != null);
		assertEquals(app, MyApplication.getMyApplication());
	}

	@Test
	public void startWithRefusedPasswordStaysLoggedOut() throws Exception {
		MyApplication app = restartWithSavedUser("13800138000", "wrong");
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(app.isLogin());
	}

	@Test
	public void loginKeepsAndLoginOutClearsTheSavedUser() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		UserBean user = new UserBean();
		user.setUsername("13800138000");
		user.setPassword("123456");
		app.login(user);
		assertTrue(app.isLogin());
		UserBean saved = new SharedPrefarence(app).getLoginUser();
		assertEquals("13800138000", saved.getUsername());
		assertEquals("123456", saved.getPassword());

		app.loginOut();
		assertFalse(app.isLogin());
		assertNull(new SharedPrefarence(app).getLoginUser());
		assertNull(MyApplication.PHPSESSID);
	}
}
