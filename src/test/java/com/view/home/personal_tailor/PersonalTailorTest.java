/*
 * Tests the personal-tailor booking flows from the service screens to the shared pay check. Each
 * screen is built from the intent the previous one started, checked by OrderTestSupport.next.
 * Child screens for the service place and time are run by hand, and their result intents are fed
 * back with receiveResult. Choices inside those screens come from popup grids that pick() reads
 * from the most recently shown popup window. The first test logs in first; the second books
 * without logging in.
 */
package com.view.home.personal_tailor;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.view.home.food_etc.SelectedServerLocalActivity;
import com.view.home.food_etc.SelectedServerTimeActivity;
import com.view.home.purchase.OrderTestSupport;
import com.view.home.purchase.PayCheckActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalTailorTest {
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** Picks an item of the popup grid the last click opened. */
	private static void pick(int position) {
		// Uses the application-wide latest popup, so it must be called right after the click that
		// opened the grid and before any other popup appears.
		GridView gv = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
		gv.performItemClick(null, position, position);
	}

	@Test
	public void meiJiaChooseServicePlaceAndTimeThenPay() {
		// Logs in before booking so the pay check runs as a signed-in user.
		OrderTestSupport.login();
		MeiJiaActivity meijia = Robolectric.buildActivity(MeiJiaActivity.class).setup().get();
		// Choosing this package sets the displayed price to 139, the same amount the final pay
		// check must show.
		meijia.findViewById(R.id.basejiaquan_tv).performClick();
		assertEquals("139", text(meijia, R.id.taocanjiage_tv));
		meijia.findViewById(R.id.yuyue_img).performClick();
		TailorPayCheckActivity check = Robolectric.buildActivity(TailorPayCheckActivity.class,
				next(meijia, TailorPayCheckActivity.class)).setup().get();
		assertEquals("基础套餐+全贴片", text(check, R.id.taocanName_tv));

		// 服务地址：未选城市时提示，选好城市区县和详细地址后带回
		check.findViewById(R.id.fuwuaddress_ll).performClick();
		Intent localIntent = next(check, SelectedServerLocalActivity.class);
		ActivityController<SelectedServerLocalActivity> localCtl = Robolectric.buildActivity(SelectedServerLocalActivity.class, localIntent).setup();
		SelectedServerLocalActivity local = localCtl.get();
		((EditText) local.findViewById(R.id.et_local_info)).setText("金融街1号");
		local.findViewById(R.id.send_tv).performClick();
		// Sending with only the detail text filled is refused until a city is chosen.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		local.findViewById(R.id.ll_city).performClick();
		// Grid item 0 of the city popup, then item 4 of the county popup, give 北京市 and 西城区 in the
		// address asserted below.
		pick(0);
		local.findViewById(R.id.ll_county).performClick();
		pick(4);
		// 离开一下再回来，选好的和填好的都还在
		localCtl.pause().stop().restart().start().resume();
		local.findViewById(R.id.send_tv).performClick();
		// Robolectric does not return results between screens on its own, so the local screen's
		// result intent is delivered to the check screen as RESULT_OK.
		shadowOf(check).receiveResult(localIntent, Activity.RESULT_OK, shadowOf(local).getResultIntent());
		// The address joins city, county and detail text without separators: 北京市 + 西城区 + 金融街1号.
		assertEquals("北京市西城区金融街1号", text(check, R.id.tv_server_loc));

		// 服务时间：明天11:00
		check.findViewById(R.id.fuwutime_ll).performClick();
		Intent timeIntent = next(check, SelectedServerTimeActivity.class);
		SelectedServerTimeActivity time = Robolectric.buildActivity(SelectedServerTimeActivity.class, timeIntent).setup().get();
		time.findViewById(R.id.layout_tomorrow).performClick();
		// After choosing tomorrow, grid item 1 is the 11:00 slot, shown together with its day
		// label.
		pick(1);
		shadowOf(check).receiveResult(timeIntent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
		assertEquals("明天11:00", text(check, R.id.tv_server_time));

		check.findViewById(R.id.ensurepay_img).performClick();
		PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class, next(check, PayCheckActivity.class)).setup().get();
		// The package price chosen on the first screen arrives unchanged on the pay check.
		assertEquals("139", text(pay, R.id.price_input));
	}

	@Test
	public void tuinaBookingGoesToPayCheck() {
		TuinaActivity tuina = Robolectric.buildActivity(TuinaActivity.class).setup().get();
		tuina.findViewById(R.id.btn_booking_order).performClick();
		TailorPayCheckActivity check = Robolectric.buildActivity(TailorPayCheckActivity.class,
				next(tuina, TailorPayCheckActivity.class)).setup().get();
		assertEquals("推拿按摩", text(check, R.id.taocanName_tv));
		check.findViewById(R.id.ensurepay_img).performClick();
		PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class, next(check, PayCheckActivity.class)).setup().get();
		// The pay check shows 99 for this service, passed on through the tailor check screen.
		assertEquals("99", text(pay, R.id.price_input));
	}
}
