package com.lorletia.zeaken;

import static com.view.home.purchase.OrderTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.receiver.NetStatusReceiver;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.security.Permission;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrameMainTest {
	/** The bottom bar: each tab's label, its icon, and the icon that marks it chosen. */
	private static final int[][] TABS = {
			{R.id.tv_home, R.id.home_view, R.drawable.shouye}, {R.id.tv_fujin, R.id.nearby_view, R.drawable.fujin},
			{R.id.tv_xiaoxi, R.id.message_view, R.drawable.faxian}, {R.id.tv_wode, R.id.account_view, R.drawable.wode}};

	private final Context app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<FrameMain>> frames = new ArrayList<>();

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@After
	public void leave() {
		leave(frames);
	}

	/** Starts the main frame (and the stand-in server it asks), kept to be left tidily after the test. */
	public static FrameMain frame(List<ActivityController<FrameMain>> frames, Intent intent) {
		AppTestSupport.startServer();
		ActivityController<FrameMain> frame = Robolectric.buildActivity(FrameMain.class, intent).setup();
		frames.add(frame);
		return frame.get();
	}

	/** The main frame with that tab of its bottom bar chosen. */
	public static FrameMain tab(List<ActivityController<FrameMain>> frames, int tab) {
		FrameMain frame = frame(frames, new Intent());
		choose(frame, tab);
		return frame;
	}

	/**
	 * Waits for the frames' answers, then the nearby tabs stop listening to the network. The frames are not ended
	 * (the mine tab asks for the user again when paused, and its answer would come to a tab that is gone).
	 */
	public static void leave(List<ActivityController<FrameMain>> frames) {
		answered(frames);
		NetStatusReceiver.mListeners.clear();
	}

	/**
	 * Waits until each Volley request of the tabs and each frame's version check are answered: an answer left in the
	 * looper at a test's end keeps its URL waiting in the shared queue for good, or shows up in the next test.
	 */
	public static void answered(List<ActivityController<FrameMain>> frames) {
		AppTestSupport.waitFor("the frames' requests", () -> {
			int[] open = {0};
			VolleyRequestQueueManager.requestQueue.cancelAll(request -> open[0]++ < 0);
			int checked = 0;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				checked += dialog instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())) ? 1 : 0;
			}
			return open[0] == 0 && checked == frames.size();
		});
	}

	/** Starts the launcher as Android would and follows it to the screen it starts. */
	static <T extends Activity> T launch(Class<T> expected) {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertTrue(launcher.isFinishing());
		return Robolectric.buildActivity(expected, next(launcher, expected)).setup().get();
	}

	/** The tab that the bottom bar marks: its label in moccasin and its chosen icon; the others in black. */
	static void marked(FrameMain frame, int tab) {
		for (int[] t : TABS) {
			int colour = frame.getResources().getColor(t[0] == tab ? R.color.moccasin : R.color.black_font);
			assertEquals(colour, ((TextView) frame.findViewById(t[0])).getCurrentTextColor());
			int icon = shadowOf(((ImageView) frame.findViewById(t[1])).getDrawable()).getCreatedFromResId();
			assertEquals(t[0] == tab, icon == t[2]);
		}
	}

	public static void choose(FrameMain frame, int tab) {
		frame.findViewById(tab).performClick();
		frame.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageStartsTheMainFrame() {
		StubServer.plainPaths.clear();
		GuidanceActivity guide = launch(GuidanceActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.welcomgimg_vp);
		View start = guide.findViewById(R.id.start_Button);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, start.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.INVISIBLE, start.getVisibility());
		pager.setCurrentItem(2);
		start.performClick();
		assertTrue(guide.isFinishing());
		marked(frame(frames, next(guide, FrameMain.class)), R.id.tv_home);

		// 引导过一次，以后启动进入广告页
		assertEquals(false, SharedPreferencesUtils.getParam(app, "isFirst", true));
		launch(AgentAdActivity.class);
		// 新版本的查询走 https
		answered(frames);
		assertFalse(StubServer.plainPaths.contains("/api/site/version"));
	}

	@Test
	public void laterRunShowsTheAdPageThenTheMainFrameByItself() {
		SharedPreferencesUtils.setParam(app, "isFirst", false);
		AgentAdActivity ad = launch(AgentAdActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(ad).peekNextStartedActivity());
		assertFalse(ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		next(ad, FrameMain.class);
		assertTrue(ad.isFinishing());
	}

	@Test
	public void eachTabShowsAndTheBarMarksTheChosenOne() {
		FrameMain frame = frame(frames, new Intent());
		marked(frame, R.id.tv_home);
		AppTestSupport.waitFor("home tab", () -> "智慧北京".equals(((TextView) frame.findViewById(R.id.title_tv)).getText().toString()));
		View home = frame.findViewById(R.id.title_tv);

		choose(frame, R.id.tv_fujin);
		marked(frame, R.id.tv_fujin);
		assertTrue(frame.findViewById(R.id.pull_refresh_list_nearby).isShown());
		assertFalse(home.isShown());

		choose(frame, R.id.message_view);
		marked(frame, R.id.tv_xiaoxi);
		assertTrue(frame.findViewById(R.id.hotspot_tv).isShown());
		assertFalse(frame.findViewById(R.id.pull_refresh_list_nearby).isShown());

		// 中间的导航按钮没有页：发现页留着
		choose(frame, R.id.navigate_view);
		marked(frame, R.id.tv_xiaoxi);
		assertTrue(frame.findViewById(R.id.hotspot_tv).isShown());

		choose(frame, R.id.account_view);
		marked(frame, R.id.tv_wode);
		assertTrue(frame.findViewById(R.id.account_name).isShown());
		assertFalse(frame.findViewById(R.id.hotspot_tv).isShown());

		// 回到首页：还是原来的首页，其他页藏起
		choose(frame, R.id.home_view);
		marked(frame, R.id.tv_home);
		assertSame(home, frame.findViewById(R.id.title_tv));
		assertTrue(home.isShown());
		assertFalse(frame.findViewById(R.id.account_name).isShown());
	}

	@Test
	public void aFrameMadeAgainShowsOnlyItsHomeTab() {
		choose(frame(frames, new Intent()), R.id.tv_fujin);
		answered(frames);
		ActivityController<FrameMain> again = frames.get(0).recreate();
		// 重建的主界面再查一次新版本
		frames.add(again);
		FrameMain frame = again.get();
		frame.getSupportFragmentManager().executePendingTransactions();
		marked(frame, R.id.tv_home);
		assertEquals(1, ((ViewGroup) frame.findViewById(R.id.frame_layout)).getChildCount());
		assertTrue(frame.findViewById(R.id.title_tv).isShown());
	}

	@Test
	public void choosingAllDistrictsOnTheHomeTabMakesANewHomeTab() {
		FrameMain frame = frame(frames, new Intent());
		View home = frame.findViewById(R.id.title_tv);
		frame.findViewById(R.id.location_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all).performClick();
		frame.getSupportFragmentManager().executePendingTransactions();
		marked(frame, R.id.tv_home);
		assertTrue(frame.findViewById(R.id.title_tv).isShown());
		assertFalse(home == frame.findViewById(R.id.title_tv));
		assertFalse(home.isShown());
	}

	/** Stands in for the process's end: System.exit throws instead. */
	static class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}

	@Test
	public void backTwiceQuitsAndForgetsTheCity() throws Exception {
		FrameMain frame = frame(frames, new Intent());
		SharedPreferencesUtils.setParam(app, "CityId", "200010000");
		frame.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 两秒后再按只是再提示一次
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		frame.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(frame.isFinishing());

		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			frame.onBackPressed();
			fail("the app goes on");
		} catch (ExitTrapped e) {
			assertEquals(0, e.status);
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(frame.isFinishing());
		assertEquals("none", SharedPreferencesUtils.getParam(app, "CityId", "none"));
	}
}
