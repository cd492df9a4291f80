/*
 * Robolectric tests cover the member and merchant screens: direct and indirect members, their
 * consumption and rebates, the rank list, the withdrawal form and the merchant's tab fragments.
 * Every test starts logged in through the @Before method. Screens are read as "|"-joined row text
 * built by items and collect, which go through adapter so that a list's header wrapper is skipped.
 * shown and tab wait until a screen or fragment has finished loading before rows are read, and
 * verify waits until one tagged request has finished. Tests that change StubServer.downPaths or
 * stop the shared Volley queue restore them in finally blocks.
 */
package com.view.mine.member;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.view.home.purchase.OrderTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * Runs before each test, so each test opens its screens as a logged-in user.
	 */
	@Before
	public void login() {
		OrderTestSupport.login();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter.
		// Unwrapping it keeps the header rows out of the counts and positions used here.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Each item of the list as its text views show it, "|" between them. */
	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		Adapter a = adapter(list);
		// A null adapter yields an empty list. Each row is built with a null convertView, so rows
		// do not share views.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View item = a.getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			collect(item, sb);
			items.add(sb.toString());
		}
		return items;
	}

	private static void collect(View view, StringBuilder sb) {
		// An empty visible text view still adds its separator, so a blank field shows as two bars
		// in a row, as in "a||b".
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The avatar that the row of the first entry, showing a picture, shows when bound again to this entry. */
	private static Drawable recycledLogo(ListView list, int position, int logo) {
		// The first entry's row is given a placeholder picture so the avatar is surely non-null,
		// then it is re-bound to the given position. A null result means the adapter cleared the
		// old picture for an entry that has none.
		View row = adapter(list).getView(0, null, list);
		((ImageView) row.findViewById(logo)).setImageResource(R.drawable.load_fail_default);
		return ((ImageView) adapter(list).getView(position, row, list).findViewById(logo)).getDrawable();
	}

	private static List<String> shown(final Activity screen, int list, final int count) {
		final ListView lv = (ListView) screen.findViewById(list);
		// The count text is filled only once the data has arrived, so waiting for it to be
		// non-empty means the rows are ready.
		AppTestSupport.waitFor("list", () -> !text(screen, count).isEmpty());
		return items(lv);
	}

	/** Clicks a tab of 我是商家 (0: none) and waits until the tab it shows has loaded its list. */
	private static ListView tab(final ImBusinessActivity business, int tab) {
		// 0 means no click, which reads the fragment shown when the screen opens.
		if (tab != 0) {
			business.findViewById(tab).performClick();
		}
		final Fragment[] shown = new Fragment[1];
		// The lambda stores the fragment it finds into the array so it can be returned. The tab
		// counts as loaded once that fragment's loading animation is GONE.
		AppTestSupport.waitFor("tab", () -> (shown[0] = business.getSupportFragmentManager().findFragmentById(R.id.business_fl)) != null
				&& shown[0].getView().findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		return (ListView) shown[0].getView().findViewById(R.id.businessdates_lv);
	}

	@Test
	public void membersAndTheirPaidConsumptionWithRebates() {
		// Clearing first means the final check covers only the requests of these four screens.
		StubServer.plainPaths.clear();
		DirectMemberActivity direct = start(DirectMemberActivity.class, new Intent());
		List<String> members = shown(direct, R.id.dirmember_lv, R.id.membercount_tv);
		assertEquals("当前共有1位直接会员", text(direct, R.id.membercount_tv));
		assertEquals("[13700137000|推荐时间:2016-03-02 10:20]", members.toString());
		// 没有头像的会员：复用的行不留上一位会员的头像
		assertNull(recycledLogo((ListView) direct.findViewById(R.id.dirmember_lv), 0, R.id.userlogo_img));

		IndirectMemberActivity indirect = start(IndirectMemberActivity.class, new Intent());
		members = shown(indirect, R.id.indirmember_lv, R.id.membercount_tv);
		assertEquals("当前共有1位间接会员", text(indirect, R.id.membercount_tv));
		assertEquals("[13600136000|推荐时间:2016-04-11 09:05]", members.toString());

		// 只有会员已支付的订单算消费：未支付的订单、非会员的订单都不算；直接返利5%，间接返利2%
		DirectConsumptionActivity dc = start(DirectConsumptionActivity.class, new Intent());
		List<String> consumption = shown(dc, R.id.consum_lv, R.id.countorder_tv);
		assertEquals("当前共有1单直接消费", text(dc, R.id.countorder_tv));
		assertEquals(1, consumption.size());
		// Worked rebate: 44.50 at 5% is 2.225, shown as 2.23. The regex fixes the day but accepts
		// any time on it.
		assertTrue(consumption.get(0), consumption.get(0).matches("13700137000\\|消费金额:  44.50\\|2016-03-03 .*\\|2.23"));

		IndirectConsumptionActivity ic = start(IndirectConsumptionActivity.class, new Intent());
		consumption = shown(ic, R.id.consum_lv, R.id.countorder_tv);
		assertEquals("当前共有1单间接消费", text(ic, R.id.countorder_tv));
		// 120.00 at 2% is 2.4, and it is shown without a trailing zero.
		assertTrue(consumption.get(0), consumption.get(0).matches("13600136000\\|消费金额:  120.00\\|.*\\|2.4"));
		assertFalse(StubServer.plainPaths.contains("/api/user/recommend"));
		assertEquals("直接消费", text(dc, R.id.title));
		// The left button of the title bar must finish the screen.
		ic.findViewById(R.id.left_side).performClick();
		assertTrue(ic.isFinishing());
	}

	@Test
	public void memberRankOrdersByRebateInAPullToRefreshList() {
		StubServer.plainPaths.clear();
		MemberRankActivity rank = start(MemberRankActivity.class, new Intent());
		final PullToRefreshListView ptr = (PullToRefreshListView) rank.findViewById(R.id.memberrank_lv);
		// Mode BOTH means the list can be pulled from the top and from the bottom.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		AppTestSupport.waitFor("rank", () -> ptr.getRefreshableView().getAdapter() != null);
		// 本人和直接、间接会员按各自的返利排：13700137000 有间接会员的120元消费（6.00），本人 2.23+2.40
		assertEquals("[13700137000|6.0, 13800138000|4.63, 13600136000|0.0]", items(ptr.getRefreshableView()).toString());
		// The third place shows its badge through rank_img with rank_tv hidden, so places are not
		// shown as a number.
		View third = adapter(ptr.getRefreshableView()).getView(2, null, ptr.getRefreshableView());
		assertEquals(View.VISIBLE, third.findViewById(R.id.rank_img).getVisibility());
		assertEquals(View.GONE, third.findViewById(R.id.rank_tv).getVisibility());
		assertNull(recycledLogo(ptr.getRefreshableView(), 1, R.id.memberlogo_img));
		assertFalse(StubServer.plainPaths.contains("/api/user/recommend"));
	}

	@Test
	public void expansionRebateAndWithdrawApplication() {
		MyExpandActivity expand = start(MyExpandActivity.class, new Intent());
		assertEquals("我的推广", text(expand, R.id.title));
		assertTrue(start(RebateDetailActivity.class, new Intent()).findViewById(R.id.title).isShown());

		StubServer.plainPaths.clear();
		final MyRebateAvtivity rebate = start(MyRebateAvtivity.class, new Intent());
		AppTestSupport.waitFor("rebate", () -> !text(rebate, R.id.rebatemoney_tv).isEmpty());
		assertFalse(StubServer.plainPaths.contains("/api/user/recommend"));
		// The rebate total equals the 4.63 that the rank list gives the logged-in user.
		assertEquals("4.63", text(rebate, R.id.rebatemoney_tv));
		rebate.findViewById(R.id.withdraw_ll).performClick();
		Intent apply = next(rebate, WithDrawApplyActivity.class);
		assertEquals("4.63", apply.getStringExtra("rebatemoney"));

		WithDrawApplyActivity withdraw = start(WithDrawApplyActivity.class, apply);
		assertEquals("4.63", text(withdraw, R.id.backtotalmoney_tv));
		assertEquals("申请提现", text(withdraw, R.id.title));
		// The checks run in a fixed order: first an empty amount, then an amount under 100, then a
		// missing method. Only after all three pass is the chosen method reported.
		assertEquals("请输入提现金额", commit(withdraw, ""));
		assertEquals("返利金额满100尚可提现~", commit(withdraw, "99"));
		assertEquals("请选择提现方式", commit(withdraw, "100"));
		CheckBox weixin = (CheckBox) withdraw.findViewById(R.id.weixin_cb);
		CheckBox alipay = (CheckBox) withdraw.findViewById(R.id.alipay_cb);
		weixin.setChecked(true);
		assertEquals("微信提现", commit(withdraw, "150"));
		// Checking the second box unchecks the first, so at most one withdrawal method is
		// selected.
		alipay.setChecked(true);
		assertFalse(weixin.isChecked());
		assertEquals("支付宝提现", commit(withdraw, "150"));
	}

	/**
	 * Returns the text of the last toast shown after the click, or null if the click raised none.
	 */
	private static String commit(Activity withdraw, String amount) {
		ShadowToast.reset();
		((EditText) withdraw.findViewById(R.id.withdrawmoney_ed)).setText(amount);
		withdraw.findViewById(R.id.commitapply_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void businessTabsAndWithdraw() {
		// 收款明细在开屏时显示：本店的订单里只留 state 为0的，到店付的带桌号；已收金额交给宿主，提现时带上
		StubServer.plainPaths.clear();
		ImBusinessActivity business = start(ImBusinessActivity.class, new Intent());
		assertEquals("我是商家", text(business, R.id.title));
		// The gathering tab is shown when the screen opens, so it is read without a click.
		List<String> gatherings = items(tab(business, 0));
		assertTrue(gatherings.toString(), gatherings.contains("13600136000(到店付)|2016-04-24 20:13|桌号8|￥66.00"));
		assertTrue(gatherings.toString(), gatherings.contains("13700137000|2016-04-30 15:06|￥16.00"));
		String money = text(business, R.id.totalmoney_tv);
		// Only a lower bound is asserted, so any further received orders still pass.
		assertTrue(money, Double.parseDouble(money) >= 44.5 + 39);
		business.findViewById(R.id.withdraw_rv).performClick();
		// The same string must be passed on unchanged as the withdrawal amount.
		assertEquals(money, next(business, WithDrawApplyActivity.class).getStringExtra("rebatemoney"));

		// 点菜订单：只有点菜的（13600136000 只有到店付的），菜名逐行，未确认的显示“确认订单”
		List<String> orders = items(tab(business, R.id.orderdetail_ll));
		assertEquals(View.VISIBLE, business.findViewById(R.id.order_line).getVisibility());
		assertEquals(View.INVISIBLE, business.findViewById(R.id.gathering_line).getVisibility());
		assertEquals(business.getResources().getColor(R.color.orderline),
				((TextView) business.findViewById(R.id.orderdetail_tv)).getCurrentTextColor());
		// Dish names are joined by a newline inside one text view, so they count as a single part
		// of the row.
		assertTrue(orders.toString(), orders.contains("13700137000|2016-03-03 18:13|老北京炸酱面 x2\n拍黄瓜 x1|￥44.50|已消费"));
		assertTrue(orders.toString(), orders.contains("13700137000|2016-04-30 15:06|打卤面 x1|￥16.00|确认订单"));
		for (String order : orders) {
			assertFalse(order, order.startsWith("13600136000"));
		}
		// Coming back to the gathering tab must reproduce exactly the rows seen on opening.
		assertEquals(gatherings, items(tab(business, R.id.gathering_ll)));
		assertEquals(View.INVISIBLE, business.findViewById(R.id.order_line).getVisibility());
		assertFalse(StubServer.plainPaths.contains("/api/foodorder/list"));
	}

	@Test
	public void leavingTheGatheringsBeforeTheyAnswerShowsTheNextTab() {
		// 收款明细还没回答就换到订单明细（请求队列停着，回答一定在离开之后）
		VolleyRequestQueueManager.requestQueue.stop();
		ImBusinessActivity business;
		try {
			business = start(ImBusinessActivity.class, new Intent());
			business.findViewById(R.id.orderdetail_ll).performClick();
			// Runs the fragment swap at once, so the switch completes before the queue starts
			// again.
			business.getSupportFragmentManager().executePendingTransactions();
		} finally {
			// Restarted in finally, so the shared queue keeps running for later tests even if
			// starting the screen throws.
			VolleyRequestQueueManager.requestQueue.start();
		}
		// The late gathering answer must not spoil the order tab that is now showing: its list
		// must still load rows.
		assertFalse(items(tab(business, 0)).isEmpty());
	}

	@Test
	public void offlineEachBusinessTabStopsLoadingAndSaysSo() {
		StubServer.downPaths.add("/api/foodorder/list");
		try {
			ShadowToast.reset();
			ImBusinessActivity business = start(ImBusinessActivity.class, new Intent());
			// 0 reads the tab loaded on opening, then each clicked tab is checked. The toast is
			// reset after each one, so every tab must raise its own failure message.
			for (int tab : new int[] { 0, R.id.orderdetail_ll, R.id.setmeal_ll }) {
				assertTrue(items(tab(business, tab)).isEmpty());
				assertEquals("网络异常,加载失败", ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
		} finally {
			StubServer.downPaths.remove("/api/foodorder/list");
		}
	}

	@Test
	public void setMealDetailAndItsCodeVerification() {
		ImBusinessActivity business = start(ImBusinessActivity.class, new Intent());
		ListView list = tab(business, R.id.setmeal_ll);
		assertEquals(View.VISIBLE, business.findViewById(R.id.setmeal_line).getVisibility());
		assertEquals(View.INVISIBLE, business.findViewById(R.id.gathering_line).getVisibility());
		int at = items(list).indexOf("13500135000|2016-04-19 01:20|双人炸酱面套餐 x1|￥39.00|未消费");
		assertTrue(items(list).toString(), at >= 0);
		// The id passed is the position, as in the click helper of the order tests.
		list.performItemClick(adapter(list).getView(at, null, list), at, at);
		Intent detail = next(business, BusinessSetMealDetailActivity.class);
		BusinessSetMealDetailActivity screen = start(BusinessSetMealDetailActivity.class, detail);
		assertEquals("套餐详情", text(screen, R.id.title));
		assertEquals("13500135000", text(screen, R.id.usernumber_tv));
		assertEquals("￥39.00", text(screen, R.id.setmealprice_tv));
		assertEquals("双人炸酱面套餐 x1", text(screen, R.id.setmealname_tv));
		assertEquals("未消费", text(screen, R.id.setmeal_consump_tv));

		// 识别码不对的不消费；对的，套餐变为已消费
		StubServer.plainPaths.clear();
		// A wrong code must not reach the operate request, and the set meal must stay unconsumed.
		verify(screen, "11112222");
		assertFalse(StubServer.plainPaths.contains("/api/foodorder/qrcodeOperate"));
		// Clicking the tab again reloads the list, so the state shown comes fresh from the server.
		assertTrue(items(tab(business, R.id.setmeal_ll)).contains("13500135000|2016-04-19 01:20|双人炸酱面套餐 x1|￥39.00|未消费"));
		verify(screen, "20481024");
		assertTrue(items(tab(business, R.id.setmeal_ll)).contains("13500135000|2016-04-19 01:20|双人炸酱面套餐 x1|￥39.00|已消费"));
	}

	/** Types the code, presses verify and waits until the stand-in has answered. */
	private static void verify(BusinessSetMealDetailActivity screen, String code) {
		final boolean[] answered = new boolean[1];
		// The flag is ORed, so other requests finishing cannot reset it once the qrcodeOperate
		// request has been seen.
		RequestQueue.RequestFinishedListener<Object> listener = request -> answered[0] |= "qrcodeOperate".equals(request.getTag());
		VolleyRequestQueueManager.requestQueue.addRequestFinishedListener(listener);
		((EditText) screen.findViewById(R.id.rankcode_ed)).setText(code);
		screen.findViewById(R.id.verifica_btn).performClick();
		AppTestSupport.waitFor("verify", () -> answered[0]);
		// Removed after the wait, so the listener does not stay on the shared queue.
		VolleyRequestQueueManager.requestQueue.removeRequestFinishedListener(listener);
	}
}
