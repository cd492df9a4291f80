/*
 * Robolectric tests of the main frame's mine tab: what it shows and which activity each tappable
 * entry starts, for a logged-out user, a logged-in user, and a user who logs in from the tab
 * itself. Each test opens the frame through showMine, which passes the frames list to
 * FrameMainTest, and leave hands the same list back after every test. A click is checked by
 * reading the host's next started intent right after it. Reading it also removes that intent from
 * the queue, so each assertion sees only the intent of its own click.
 */
package com.view.mine.person_info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.FrameMain;
import com.lorletia.zeaken.FrameMainTest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.view.message.MessageDetailActivity;
import com.view.mine.consume_history.MyCollectionActivity;
import com.view.mine.consume_history.MyCouponActivity;
import com.view.mine.consume_history.MyGroupbuyingActivity;
import com.view.mine.consume_history.MyOrderActivity;
import com.view.mine.member.DirectConsumptionActivity;
import com.view.mine.member.DirectMemberActivity;
import com.view.mine.member.ImBusinessActivity;
import com.view.mine.member.IndirectConsumptionActivity;
import com.view.mine.member.IndirectMemberActivity;
import com.view.mine.member.MemberRankActivity;
import com.view.mine.member.MyExpandActivity;
import com.view.mine.member.MyRebateAvtivity;
import com.view.mine.member.OfflineConsumptionActivity;
import com.view.mine.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * ENTRIES pairs a view id with the activity class that click should start once logged in; the
 * logged-out test reuses the ids and expects LoginActivity for all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
	/** The mine tab's entries and the screen each opens for a logged-in user. */
	private static final Object[][] ENTRIES = {
			{R.id.layout_my_order, MyOrderActivity.class}, {R.id.layout_my_group_buying, MyGroupbuyingActivity.class},
			{R.id.layout_my_coupon, MyCouponActivity.class}, {R.id.layout_my_collect, MyCollectionActivity.class},
			{R.id.layout_imbusiness, ImBusinessActivity.class}, {R.id.layout_myrebate, MyRebateAvtivity.class},
			{R.id.layout_consume_type, OfflineConsumptionActivity.class}, {R.id.layout_directmember, DirectMemberActivity.class},
			{R.id.layout_direct_consume, DirectConsumptionActivity.class}, {R.id.layout_indirectmember, IndirectMemberActivity.class},
			{R.id.layout_indirect_consume, IndirectConsumptionActivity.class}, {R.id.layout_member_rank, MemberRankActivity.class},
			{R.id.layout_system_expand, MyExpandActivity.class}};

	/**
	 * Controllers of every main frame a test opened, filled through FrameMainTest.tab and passed
	 * to FrameMainTest.leave after each test.
	 */
	private final List<ActivityController<FrameMain>> frames = new ArrayList<>();

	/**
	 * Runs once before any test of the class; the user-info and login answers these tests wait for
	 * come from this stub server.
	 */
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@After
	public void leave() {
		// Runs after every test, so no frame opened by one test carries into the next.
		FrameMainTest.leave(frames);
	}

	/** The main frame with its mine tab chosen. */
	FragmentActivity showMine() {
		return FrameMainTest.tab(frames, R.id.tv_wode);
	}

	/**
	 * Casts the found view to TextView, so an id that is missing or is not a TextView fails the
	 * test with an exception rather than an assertion.
	 */
	static String text(FragmentActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click started nothing; a later getComponent call on that null would
	 * then throw.
	 */
	static Intent click(FragmentActivity host, int id) {
		host.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void loggedOutOffersLogin() {
		FragmentActivity host = showMine();
		// The name field is filled asynchronously, so the test polls until it reads the logged-out
		// name before checking the other fields.
		AppTestSupport.waitFor("user info answered", () -> "智慧城".equals(text(host, R.id.account_name)));
		assertEquals("", text(host, R.id.signature));
		assertEquals("当前未连接wifi", text(host, R.id.wifi_name));
		// The business entry is hidden here, yet the loop below still clicks it: performClick runs
		// the listener whatever the view's visibility.
		assertEquals(View.GONE, host.findViewById(R.id.layout_imbusiness).getVisibility());

		Intent login = click(host, R.id.portrait);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// whereFrom "me" tells LoginActivity that the request came from this tab.
		assertEquals("me", login.getStringExtra("whereFrom"));
		// Every entry, including the hidden business one, sends a logged-out user to LoginActivity
		// instead of its own screen.
		for (Object[] entry : ENTRIES) {
			assertEquals(LoginActivity.class.getName(), click(host, (Integer) entry[0]).getComponent().getClassName());
		}
		// Settings and the message icon open without a login.
		assertEquals(SettingActivity.class.getName(), click(host, R.id.layout_system_setting).getComponent().getClassName());
		assertEquals(MessageDetailActivity.class.getName(), click(host, R.id.message_img).getComponent().getClassName());
	}

	@Test
	public void loggedInShowsUserAndEntriesOpenTheirScreens() {
		// Logs in before the tab exists, so the frame created next starts already logged in.
		AppTestSupport.waitFor("login", AccountTest.login("13800138000", "123456")::isFinishing);
		// The isBusiness flag is written before the frame is built; the business entry is then
		// expected to be visible.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isBusiness", true);
		FragmentActivity host = showMine();
		AppTestSupport.waitFor("user info", () -> "13800138000".equals(text(host, R.id.account_name)));
		assertEquals("爱吃爱玩", text(host, R.id.signature));
		assertEquals(View.VISIBLE, host.findViewById(R.id.layout_imbusiness).getVisibility());

		// Each click must start exactly the class paired with its id in ENTRIES.
		for (Object[] entry : ENTRIES) {
			assertEquals(((Class<?>) entry[1]).getName(), click(host, (Integer) entry[0]).getComponent().getClassName());
		}
		Intent personal = click(host, R.id.portrait);
		assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
		// The nickname comes from the user-info answer, not from the login phone number shown as
		// the account name.
		assertEquals("小城", ((UserBean) personal.getSerializableExtra("user")).getNickname());
	}

	@Test
	public void loggingInFromTheTabShowsTheUser() {
		FragmentActivity host = showMine();
		host.findViewById(R.id.portrait).performClick();
		// The portrait click starts LoginActivity for a result; the request keeps the intent that
		// the result is matched against later.
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		// LoginActivity is built separately from that intent, because Robolectric does not launch
		// a started activity by itself.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		AccountTest.type(login, R.id.phone_number, "13500135000");
		AccountTest.type(login, R.id.password, "445566");
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);

		// The login result is handed back to the host by hand; without receiveResult the tab would
		// never learn of the login.
		shadowOf(host).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AppTestSupport.waitFor("user shown", () -> "13500135000".equals(text(host, R.id.account_name)));
		// 路人 has no signature: none is shown
		assertEquals("", text(host, R.id.signature));
	}
}
