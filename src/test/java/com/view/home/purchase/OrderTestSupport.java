package com.view.home.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Logs the sample user in as the app does, reads screens and the user's orders at the stand-in. */
public final class OrderTestSupport {
	/**
	 * Puts the user on the application first, then logs in through NetDataUtils and blocks until
	 * the callback answers. A null answer counts as no answer, and waiting goes on.
	 */
	public static void login() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		UserBean user = new UserBean();
		user.setUsername("13800138000");
		user.setPassword("123456");
		app.login(user);
		// A one-element array, because the anonymous callback can only capture an effectively
		// final local.
		final UserBean[] done = new UserBean[1];
		NetDataUtils.login(app, "13800138000", "123456", "", new CallbackInterface.CallbackBean<UserBean>() {
			@Override
			public void response(UserBean t) {
				done[0] = t;
			}
		});
		AppTestSupport.waitFor("login", () -> done[0] != null);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen the activity started, checked to be of the class. */
	public static Intent next(Activity a, Class<?> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
		// can be read this way only once.
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Fails the test on no started screen or on a screen of another class, and names what was
		// started instead.
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
		}
		return intent;
	}

	/** The user's order of that id, as the app's order list reads it. */
	public static Map<String, String> order(String id) {
		// Asks for the whole order list of the logged-in user and waits for the answer before
		// searching it.
		final String[] result = new String[1];
		NetDataUtils.getOrderList(new CallbackInterface.CallbackStringResult() {
			@Override
			public void response(String t) {
				result[0] = t;
			}
		});
		AppTestSupport.waitFor("orders", () -> result[0] != null);
		// Returns the first order whose _id equals the id, or null when the list has none.
		for (Map<String, String> order : ParseJsonUtils.getOrderListjson(result[0])) {
			if (order.get("_id").equals(id)) {
				return order;
			}
		}
		return null;
	}
}
