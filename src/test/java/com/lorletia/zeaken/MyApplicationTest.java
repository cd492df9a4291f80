package com.lorletia.zeaken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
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

	/** The app started again with the user and the session that an earlier login saved. */
	private MyApplication restartWithSavedUser(String username, String session) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = app.getSharedPreferences("myData", Context.MODE_PRIVATE).edit();
		// commit() writes synchronously, so the values are in place before onCreate reads them.
		editor.putString("username", username).putString("PHPSESSID", session).commit();
		// The static session is cleared before onCreate so that the later equality check proves
		// onCreate restored it from the saved preferences, not that it was left over from the
		// login.
		MyApplication.PHPSESSID = null;
		app.onCreate();
		return app;
	}

	@Test
	public void startWithSavedUserLogsInAgain() {
		final UserBean[] user = new UserBean[1];
		NetDataUtils.login(RuntimeEnvironment.getApplication(), "13800138000", "123456", "", new CallbackInterface.CallbackBean<UserBean>() {
			@Override
			public void response(UserBean t) {
				user[0] = t;
			}
		});
		AppTestSupport.waitFor("login", () -> user[0] != null);
		// This is the session the real login received. The restart must keep exactly this value.
		String session = MyApplication.PHPSESSID;
		final MyApplication app = restartWithSavedUser("13800138000", session);
		AppTestSupport.waitFor("login", app::isLogin);
		assertEquals(session, MyApplication.PHPSESSID);
		assertEquals(app, MyApplication.getMyApplication());
	}

	@Test
	public void startWithEndedSessionStaysLoggedOut() throws Exception {
		MyApplication app = restartWithSavedUser("13800138000", "ended");
		// 50 rounds of 20 ms each, about one second, running main looper tasks in between so that
		// any relogin answer has time to arrive before the checks.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(app.isLogin());
		assertNull(MyApplication.PHPSESSID);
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
		// 密码不存在本机
		assertNull(saved.getPassword());
		// This checks every saved value, not only one key, so the password may sit under no name
		// at all.
		assertFalse(app.getSharedPreferences("myData", Context.MODE_PRIVATE).getAll().containsValue("123456"));

		app.loginOut();
		assertFalse(app.isLogin());
		assertNull(new SharedPrefarence(app).getLoginUser());
		assertNull(MyApplication.PHPSESSID);
	}
}
