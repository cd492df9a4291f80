package com.lorletia.zeaken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: runs the app under Robolectric with the stand-in server up, from the launcher that
 * the manifest names, as Android would, and prints what each screen shows. A first run goes through the guide to the
 * main frame; a later run (the same device, the guide seen) shows the ad page, which goes on to the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// The server starts inside the test, because this class has no @BeforeClass.
		AppTestSupport.startServer();
		System.out.println("== 第一次启动");
		ActivityController<?> guide = follow(launch());
		ViewPager pager = (ViewPager) guide.get().findViewById(R.id.welcomgimg_vp);
		// The page count is read from the adapter, so the loop covers however many guide pages
		// there are.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			show(guide.get(), "引导页 第" + (page + 1) + "/" + pager.getAdapter().getCount() + "页");
		}
		guide.get().findViewById(R.id.start_Button).performClick();
		ActivityController<?> frame = follow(guide.get());
		showFrame(frame.get());
		System.out.println("退出");
		// Ending the frame closes the first run. The second launch keeps this test's preferences,
		// so it takes the path for a device where the guide was already seen.
		frame.pause().stop().destroy();

		System.out.println("== 再次启动");
		ActivityController<?> ad = follow(launch());
		show(ad.get(), "广告页");
		// Moves the main looper's clock forward two seconds so the ad page's delayed step runs.
		// Without it, follow() would find no started screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("两秒后");
		showFrame(follow(ad.get()).get());
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER. */
	private static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("启动 " + intent.getComponent().getClassName());
		return start(intent).get();
	}

	/** Starts the screen that the given one started, as Android would. */
	private static ActivityController<?> follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// " 结束，" is printed only when the screen finished itself as it opened the next one.
		System.out.println(from.getClass().getSimpleName() + (from.isFinishing() ? " 结束，" : " ") + "打开 "
				+ next.getComponent().getClassName());
		return start(next);
	}

	private static ActivityController<? extends Activity> start(Intent intent) {
		try {
			// asSubclass throws ClassCastException if the started component is not an Activity.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The main frame once its home tab has the stand-in's answers, and its new version dialog. */
	private static void showFrame(Activity frame) {
		// The home tab counts as loaded only when the loading text is gone and the recommendations
		// are visible. Either check alone could pass too early.
		AppTestSupport.waitFor("home tab", () -> frame.findViewById(R.id.tv_loading).getVisibility() == View.GONE
				&& frame.findViewById(R.id.recommend_layout).getVisibility() == View.VISIBLE);
		show(frame, "主界面");
		// 主界面启动时检查新版本：替身服务器有1.1版
		AppTestSupport.waitFor("version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  对话框：" + shadowOf(dialog).getTitle() + "：" + shadowOf(dialog).getMessage() + "，选“以后再说”");
		// The negative button only dismisses the dialog, so the run ends on the main frame.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	private static void show(Activity screen, String name) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("[" + name + "] " + screen.getClass().getSimpleName() + texts);
	}

	/** The texts that the screen shows, in order. */
	private static void collect(View view, StringBuilder texts) {
		// isShown() is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty TextViews add nothing, which keeps blank labels out of the printed line.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
