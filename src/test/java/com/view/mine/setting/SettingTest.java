/*
 * Robolectric tests of the settings screens: logging out, message switches kept after the screen
 * is destroyed, each settings row opening its screen, and the update check against the stub
 * server. The logout test first logs in through AccountTest.login. The other tests start logged
 * out, so the logout row is hidden there.
 */
package com.view.mine.setting;

import static com.view.mine.person_info.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.view.mine.person_info.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@BeforeClass
	public static void server() {
		// Started once before any test; login, logout and the version answer all come from this
		// stub.
		AppTestSupport.startServer();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void logOut() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The login must finish before SettingActivity is built, or the logout row would not be
		// visible.
		AppTestSupport.waitFor("login", login("13800138000", "123456")::isFinishing);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.logout).getVisibility());
		setting.findViewById(R.id.logout).performClick();
		// Logout finishes the settings screen, clears the stored login user, and opens
		// LoginActivity with whereFrom "logout".
		AppTestSupport.waitFor("logged out", setting::isFinishing);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(app.isLogin());
		assertNull(new SharedPrefarence(app).getLoginUser());
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("logout", next.getStringExtra("whereFrom"));
	}

	@Test
	public void messageSettingsKeptAcrossRestart() {
		ActivityController<MessageSettingActivity> first = Robolectric.buildActivity(MessageSettingActivity.class).setup();
		// Only the audio switch is clicked, once, turning it from open to closed.
		first.get().findViewById(R.id.message_audio).performClick();
		// The first instance is fully destroyed, so the second can only show the switch states
		// that were stored.
		first.pause().stop().destroy();

		MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		// The drawable's resource id shows each switch's state: audio now closed, vibration still
		// at its open default.
		assertEquals(R.drawable.select_close, shadowOf(((ImageView) again.findViewById(R.id.message_audio)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.select_open, shadowOf(((ImageView) again.findViewById(R.id.message_vibration)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingRowsOpenTheirScreens() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no login, the logout row is hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.logout).getVisibility());
		// rows and screens are parallel: the row at index i must start the screen at index i.
		int[] rows = {R.id.message_reminder, R.id.system_help, R.id.about_us, R.id.feedback};
		List<Class<? extends Activity>> screens = Arrays.asList(MessageSettingActivity.class, SystemHelpActivity.class,
				AboutUsActivity.class, FeedBackActivity.class);
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			Intent next = shadowOf(setting).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			// Each started intent is also used to build its screen, so a screen that fails to set
			// up fails the test.
			assertNotNull(Robolectric.buildActivity(screens.get(i), next).setup().get());
		}
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("城市生活 v1.0", text(about, R.id.versionname_tv));
		assertTrue(Robolectric.buildActivity(FeedBackActivity.class).setup().get().findViewById(R.id.feedback_content) != null);
		assertEquals("系统帮助", text(Robolectric.buildActivity(SystemHelpActivity.class).setup().get(), R.id.title));
		// SystemSetingActivity is built directly, since no row above starts it.
		assertEquals("系统设置", text(Robolectric.buildActivity(SystemSetingActivity.class).setup().get(), R.id.title));
	}

	@Test
	public void versionCheckAgainstServer() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The screen shows the installed version "1.0"; the stub answers with 1.1, so the check
		// offers an update.
		assertEquals("1.0", text(setting, R.id.versionname_tv));
		setting.findViewById(R.id.check_update).performClick();
		// The dialog appears only after the server answers, so the test polls for it.
		AppTestSupport.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("最新版本：1.1，是否现在更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
