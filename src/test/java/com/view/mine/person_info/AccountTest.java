/*
 * Robolectric tests of login, registration, password reset, unanswered requests and profile
 * editing, all run against the stub server started once per class. The static helpers are
 * package-visible or public so the tab and settings tests reuse them: start builds a screen, type
 * fills a field, and login combines them into one login attempt. StubServer.plainPaths is cleared
 * before each test, and several tests end by asserting it is still empty. downPaths is a static
 * set of paths the stub leaves unanswered; offline always removes the path it adds.
 */
package com.view.mine.person_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.SharedPrefarence;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@Before
	public void clear() {
		// plainPaths is static and shared between tests, so it must be emptied here or a previous
		// test's entries would break the final "[]" checks.
		StubServer.plainPaths.clear();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist when the
	 * caller looks them up.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Compares only the latest toast, so a matching toast replaced by a later one is not seen.
	 */
	static void toast(String text) {
		AppTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types a phone and password into LoginActivity and presses 登录. */
	public static LoginActivity login(String phone, String password) {
		// Returns without waiting; callers wait on isFinishing when the login should succeed, or
		// on a toast when it should fail.
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("whereFrom", "me"));
		type(login, R.id.phone_number, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** On a RegisterActivity or VerificationActivity: the phone, 获取验证码, then the code the phone got. */
	static void verify(Activity screen, String phone) {
		type(screen, R.id.phone_number, phone);
		screen.findViewById(R.id.get_check_code).performClick();
		// The toast confirms the server answered, and only then does AccountRoutes know which code
		// it sent to this phone.
		toast("验证码已发送，请注意查收");
		type(screen, R.id.checkc_code, AccountRoutes.codeSentTo(phone));
	}

	static Intent next(Activity screen, Class<?> expected) {
		// getNextStartedActivity consumes the intent; if nothing was started it returns null and
		// the next line throws.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Presses the button with no answer to that path, as offline: the screen says 网络异常. */
	static void offline(String path, Activity screen, int button) {
		// The path is added just before the click, so only that one request goes unanswered.
		StubServer.downPaths.add(path);
		try {
			screen.findViewById(button).performClick();
			toast("网络异常");
		} finally {
			// Done in finally because downPaths is static: a failed toast wait must not leave the
			// path down for later tests.
			StubServer.downPaths.remove(path);
		}
	}

	private MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void logInWithRegisteredPhone() {
		LoginActivity login = login("13800138000", "123456");
		AppTestSupport.waitFor("login", login::isFinishing);
		assertTrue(app().isLogin());
		// A successful login finishes with result code AccountFragment.LOGIN_REQUEST, which the
		// mine tab expects.
		assertEquals(AccountFragment.LOGIN_REQUEST, shadowOf(login).getResultCode());
		assertEquals("13800138000", new SharedPrefarence(app()).getLoginUser().getUsername());
		assertEquals(2, SharedPrefarence.getIsFirstLogin("LoginTimes"));
	}

	@Test
	public void refusedInputs() {
		// A wrong password shows a toast and leaves the login screen open and the app logged out.
		LoginActivity login = login("13800138000", "wrong");
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(app().isLogin());

		login("13800138000", "");
		// Read right after the click with no wait, so the empty-password check must run before any
		// request is sent.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		RegisterActivity register = start(RegisterActivity.class, new Intent());
		// Ten digits: refused locally, and the null from codeSentTo proves no code was ever sent
		// to that number.
		type(register, R.id.phone_number, "1380013800");
		register.findViewById(R.id.get_check_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(AccountRoutes.codeSentTo("1380013800"));
	}

	@Test
	public void registerNewPhoneThenLogIn() {
		LoginActivity first = start(LoginActivity.class, new Intent());
		// The register link starts RegisterActivity; next both checks and consumes that intent.
		first.findViewById(R.id.regist).performClick();
		RegisterActivity register = start(RegisterActivity.class, next(first, RegisterActivity.class));
		verify(register, "13900139000");
		type(register, R.id.password, "abc123");
		register.findViewById(R.id.btn_register).performClick();
		AppTestSupport.waitFor("registered", register::isFinishing);
		// After registering, the app returns to login with whereFrom "regist".
		assertEquals("regist", next(register, LoginActivity.class).getStringExtra("whereFrom"));

		LoginActivity login = login("13900139000", "abc123");
		AppTestSupport.waitFor("login", login::isFinishing);
		assertTrue(app().isLogin());
		assertEquals("[]", StubServer.plainPaths.toString());
	}

	@Test
	public void registerRefusesWrongCodeAndRegisteredPhone() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		// The phone is already registered, but a wrong code is checked first, so the first toast
		// is about the code.
		verify(register, "13800138000");
		type(register, R.id.password, "abc123");
		type(register, R.id.checkc_code, "x");
		register.findViewById(R.id.btn_register).performClick();
		toast("验证码错误");

		// With the right code, the registered phone is what gets refused, and the screen stays
		// open.
		type(register, R.id.checkc_code, AccountRoutes.codeSentTo("13800138000"));
		register.findViewById(R.id.btn_register).performClick();
		toast("该手机号已经注册");
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetThenLogIn() {
		LoginActivity first = start(LoginActivity.class, new Intent());
		first.findViewById(R.id.forget_password).performClick();
		VerificationActivity verification = start(VerificationActivity.class, next(first, VerificationActivity.class));
		verify(verification, "13700137000");
		verification.findViewById(R.id.commit).performClick();
		// The code check answers asynchronously; peek waits without consuming, so next can still
		// read the intent afterwards.
		AppTestSupport.waitFor("code checked", () -> shadowOf(verification).peekNextStartedActivity() != null);

		ResetPasswordActivity reset = start(ResetPasswordActivity.class, next(verification, ResetPasswordActivity.class));
		// The reset screen's old-password field gets arbitrary text in this flow; only the new
		// password is used to log in below.
		type(reset, R.id.old_password, "忘记了");
		type(reset, R.id.new_password, "newpass");
		reset.findViewById(R.id.commit).performClick();
		AppTestSupport.waitFor("password reset", reset::isFinishing);
		// After the reset, the app returns to login with whereFrom "resetpassword".
		assertEquals("resetpassword", next(reset, LoginActivity.class).getStringExtra("whereFrom"));

		LoginActivity login = login("13700137000", "newpass");
		AppTestSupport.waitFor("login", login::isFinishing);
		assertTrue(app().isLogin());
		assertEquals("[]", StubServer.plainPaths.toString());
	}

	@Test
	public void unansweredRequestsSayNetworkError() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.phone_number, "13900139001");
		// With the code request unanswered, the register screen reports a network error.
		offline("/api/site/validCode", register, R.id.get_check_code);

		VerificationActivity verification = start(VerificationActivity.class, new Intent());
		// A code is sent first, so the commit below fails only because its check goes unanswered.
		verify(verification, "13700137000");
		offline("/api/site/checkCode", verification, R.id.commit);
		// peek is used so the assertion does not remove anything; no next screen was started.
		assertNull(shadowOf(verification).peekNextStartedActivity());
	}

	@Test
	public void personalInfoIsUpdated() {
		AppTestSupport.waitFor("login", login("13800138000", "123456")::isFinishing);
		// A one-element array lets the anonymous callback write the result, since a captured local
		// must stay effectively final.
		UserBean[] user = new UserBean[1];
		CallbackInterface.CallbackBean<UserBean> info = new CallbackInterface.CallbackBean<UserBean>() {
			@Override
			public void response(UserBean t) {
				user[0] = t;
			}
		};
		NetDataUtils.getLoginUserInfo(info);
		AppTestSupport.waitFor("user info", () -> user[0] != null);

		PersonalActivity personal = start(PersonalActivity.class, new Intent().putExtra("user", user[0]));
		assertEquals("小城", ((TextView) personal.findViewById(R.id.nickname)).getText().toString());
		type(personal, R.id.summary, "周末去吃火锅");
		// The first commit goes unanswered and must leave the screen open; the second one below
		// saves and finishes it.
		offline("/api/user/updateInfo", personal, R.id.commit);
		assertFalse(personal.isFinishing());
		personal.findViewById(R.id.commit).performClick();
		AppTestSupport.waitFor("saved", personal::isFinishing);

		// Cleared so the wait below sees the second answer, not the one already stored.
		user[0] = null;
		NetDataUtils.getLoginUserInfo(info);
		AppTestSupport.waitFor("user info", () -> user[0] != null);
		// The new summary was saved while the nickname kept its old value.
		assertEquals("周末去吃火锅", user[0].getSummary());
		assertEquals("小城", user[0].getNickname());
		assertEquals("[]", StubServer.plainPaths.toString());
	}
}
