/*
 * Drives the air-ticket screens under Robolectric and checks what each one shows and which screen
 * it starts next. The search result screen takes a serializable list of Airline and shows each
 * flight as a group with its cabins as children. Clicking a cabin starts the order screen with
 * that airline and cabin. The order screen starts passenger selection, which starts the
 * add-passenger screen. That screen saves a passenger and returns to selection with a CLEAR_TOP
 * intent. Passengers saved there are still listed by a newly built selection screen, so they are
 * stored outside any one activity instance.
 */
package com.view.home.food_etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.Airline;
import com.lorletia.zeaken.bean.Cabin;
import com.lorletia.zeaken.bean.Person;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.widget.DayPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AirTicketTest {
	/** DialogUtils keeps its dialog in a static field: forget one that an earlier test class left showing */
	@Before
	public void forgetDialogOfEarlierTests() throws Exception {
		AppTestSupport.forgetDialog();
	}

	/**
	 * Casts whatever view has this id to TextView, so a missing id fails with a
	 * NullPointerException and a non-text view with a ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 日历一个月里写着这一天的格子 */
	private static TextView day(View v, String day) {
		// Depth-first search that returns the first TextView whose whole text equals the day, so
		// "1" never matches "11" or "15" and never matches a month header; null means no such
		// cell, and callers use the result directly.
		if (v instanceof TextView && day.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = day(((ViewGroup) v).getChildAt(i), day);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Cabin fields are strings; the discount may be a fraction ("0.85") or a full-price marker
	 * ("1" or "100"), which the search result tests rely on.
	 */
	private static Cabin cabin(String grade, String price, String discount) {
		Cabin c = new Cabin();
		c.setCabinGrade(grade);
		c.setFinallyPrice(price);
		c.setDiscount(discount);
		return c;
	}

	/**
	 * Every flight built here shares the landing time, ports, terminal and the 50 airport and 20
	 * fuel fees that the order total is computed from; with no cabins passed, varargs gives an
	 * empty array rather than null.
	 */
	private static Airline airline(String name, String num, String takeoff, Cabin... cabins) {
		Airline a = new Airline();
		a.setAirlineName(name);
		a.setFlightNum(num);
		a.setTakeoffTime(takeoff);
		a.setLandingTime("2026-09-01 09:40:00");
		a.setTakeoffPortName("首都机场");
		a.setFromTerminal("T3");
		a.setLandingPortName("虹桥机场");
		a.setAdultAirportPrice("50");
		a.setAdultFuelPrice("20");
		a.setCabinInfos(cabins);
		return a;
	}

	private static Person person(String name, String idType, String idNumber) {
		Person p = new Person();
		p.setName(name);
		p.setIdType(idType);
		p.setIdNumber(idNumber);
		return p;
	}

	/**
	 * Checks that the calendar blocks past days and returns the picked day under the extra key
	 * named by the title it was started with.
	 */
	@Test
	public void pickADateAndHaveItHandedBack() {
		Intent start = new Intent().putExtra("title", "出发日期");
		SelectDateActivity screen = Robolectric.buildActivity(SelectDateActivity.class, start).setup().get();
		assertEquals("出发日期", text(screen, R.id.title));
		DayPickerView calendar = (DayPickerView) screen.findViewById(R.id.calendar);
		Calendar today = Calendar.getInstance();
		// 从本月排到明年12月
		assertEquals(12 + 12 - today.get(Calendar.MONTH), calendar.getAdapter().getCount());
		// On the first of the month no day of month 0 is in the past, so the disabled-day check
		// only runs from the second day on.
		if (today.get(Calendar.DAY_OF_MONTH) > 1) {
			// Month 0 is the current month and day 1 lies before today, so it must be disabled and
			// clicking it must not finish the screen.
			TextView past = day(calendar.getAdapter().getView(0, null, calendar), "1");
			assertFalse(past.isEnabled());
			past.performClick();
			assertFalse(screen.isFinishing());
		}

		// Month 1 is next month; its first child is the header, written as year, "年", the 1-based
		// month and "月", e.g. Calendar.MONTH 8 shows "9月".
		View next = calendar.getAdapter().getView(1, null, calendar);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, 1);
		assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
				((TextView) ((ViewGroup) next).getChildAt(0)).getText().toString());
		// Day 15 of next month always lies in the future, so it is enabled and clicking it
		// finishes with RESULT_OK.
		day(next, "15").performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The returned date is not zero-padded: month index 0 gives "-1-15", not "-01-15".
		assertEquals(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-15",
				shadowOf(screen).getResultIntent().getStringExtra("出发日期"));
	}

	@Test
	public void searchResultShowsFlightsAndCabinsAndACabinGoesOnToTheOrder() {
		// The first flight gives a full date-time and the second only "0830"; both must come out
		// as "HH:mm" in the row.
		ArrayList<Airline> list = new ArrayList<Airline>(Arrays.asList(
				airline("东方航空", "MU5101", "2026-09-01 07:30:00", cabin("经济舱", "850", "0.85"), cabin("头等舱", "3000", "1")),
				airline("国航", "CA1501", "0830", cabin("经济舱", "1000", "100"))));
		Intent start = new Intent().putExtra("list", list).putExtra("title", "北京-上海");
		AirTicketSearchResultActivity screen = Robolectric.buildActivity(AirTicketSearchResultActivity.class, start)
				.setup().get();
		assertEquals("北京-上海", text(screen, R.id.title));
		ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.lv_airTicketSearchResult);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

		// A null convertView makes the adapter inflate a fresh row, so each call checks the
		// binding of that one group.
		View first = lv.getExpandableListAdapter().getGroupView(0, false, null, lv);
		assertEquals("07:30", text(first, R.id.start_time_tv));
		assertEquals("首都机场T3", text(first, R.id.start_airport_tv));
		assertEquals("09:40", text(first, R.id.terminal_time_tv));
		assertEquals("虹桥机场", text(first, R.id.terminal_airport_tv));
		assertEquals("MU5101", text(first, R.id.tv_flightNum));
		// The group row shows the price of its first cabin, here 850.
		assertEquals("850", text(first, R.id.ticket_price_tv));
		// A fractional discount is shown times ten: 0.85 gives "8.5", with the discount flag
		// visible.
		assertEquals("8.5", text(first, R.id.tv_discount));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_discount_flag).getVisibility());
		View second = lv.getExpandableListAdapter().getGroupView(1, false, null, lv);
		assertEquals("08:30", text(second, R.id.start_time_tv));
		// A discount of "100" counts as full price just like "1", showing "全价" and hiding the
		// flag.
		assertEquals("全价", text(second, R.id.tv_discount));
		assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_discount_flag).getVisibility());

		// 第一个航班的舱位：头等舱全价
		assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
		// Child position 1 is the second cabin of the first flight.
		View first2 = lv.getExpandableListAdapter().getChildView(0, 1, true, null, lv);
		assertEquals("头等舱", text(first2, R.id.tv_cabinGrade));
		assertEquals("3000", text(first2, R.id.tv_finallyPrice));
		assertEquals("全价", text(first2, R.id.tv_discount));

		lv.expandGroup(0);
		// performItemClick takes a flat position: with group 0 expanded, 0 is the group, 1 its
		// first cabin and 2 its second cabin.
		lv.performItemClick(null, 2, 1);
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(AirTicketOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("MU5101", ((Airline) order.getSerializableExtra("airline")).getFlightNum());
		assertEquals("头等舱", ((Cabin) order.getSerializableExtra("cabin")).getCabinGrade());
	}

	@Test
	public void aFlightWithoutCabinsShowsWithoutAPrice() {
		// The first flight gets null cabins and the second an empty array; both must leave the
		// price text empty rather than fail.
		ArrayList<Airline> list = new ArrayList<Airline>(Arrays.asList(airline("国航", "CA1501", "0830")));
		list.get(0).setCabinInfos(null);
		list.add(airline("东方航空", "MU5101", "0730"));
		Intent start = new Intent().putExtra("list", list).putExtra("title", "北京-上海");
		AirTicketSearchResultActivity screen = Robolectric.buildActivity(AirTicketSearchResultActivity.class, start)
				.setup().get();
		ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.lv_airTicketSearchResult);
		View first = lv.getExpandableListAdapter().getGroupView(0, false, null, lv);
		assertEquals("CA1501", text(first, R.id.tv_flightNum));
		assertEquals("", text(first, R.id.ticket_price_tv));
		assertEquals("", text(lv.getExpandableListAdapter().getGroupView(1, false, null, lv), R.id.ticket_price_tv));
	}

	@Test
	public void addPassengersKeptAcrossARestartAndChooseSomeForTheOrder() {
		ActivityController<AirTicketSelectPassengerActivity> selecting =
				Robolectric.buildActivity(AirTicketSelectPassengerActivity.class).setup();
		AirTicketSelectPassengerActivity select = selecting.get();
		ListView lv = (ListView) select.findViewById(R.id.lv_persons);
		// No passenger has been saved yet, so the list starts empty.
		assertEquals(0, lv.getAdapter().getCount());
		select.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(select).getNextStartedActivity();
		assertEquals(AirTicketAddPassengerActivity.class.getName(), add.getComponent().getClassName());

		AirTicketAddPassengerActivity screen = Robolectric.buildActivity(AirTicketAddPassengerActivity.class, add)
				.setup().get();
		// Saving with both fields empty must start nothing.
		screen.findViewById(R.id.btn_save).performClick();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertNull(back);
		((TextView) screen.findViewById(R.id.et_name)).setText("张三");
		((TextView) screen.findViewById(R.id.et_idNumber)).setText("11010519491231002x");
		screen.findViewById(R.id.btn_save).performClick();
		back = shadowOf(screen).getNextStartedActivity();
		assertEquals(AirTicketSelectPassengerActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the existing selection screen instead of stacking a new one, and
		// the add screen finishes itself.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());

		// 选择乘机人收到新的intent，重新读出乘机人
		selecting.newIntent(back);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三", text(row, R.id.tv_passengerName));
		// No id-type button was clicked, so the default type "身份证" is stored.
		assertEquals("身份证", text(row, R.id.tv_idType));
		assertEquals("11010519491231002X", text(row, R.id.tv_idNumber));

		// 护照不按身份证校验
		AirTicketAddPassengerActivity passport = Robolectric.buildActivity(AirTicketAddPassengerActivity.class)
				.setup().get();
		((TextView) passport.findViewById(R.id.et_name)).setText("李四");
		// With the passport type chosen the number skips the identity-card format check, so a
		// letter prefix is accepted.
		passport.findViewById(R.id.rb_passport).performClick();
		((TextView) passport.findViewById(R.id.et_idNumber)).setText("E12345678");
		passport.findViewById(R.id.btn_save).performClick();
		selecting.newIntent(shadowOf(passport).getNextStartedActivity());
		assertEquals(2, lv.getAdapter().getCount());

		// 重开选择乘机人：两人都还在，选第二个
		AirTicketSelectPassengerActivity reopened = Robolectric.buildActivity(AirTicketSelectPassengerActivity.class)
				.setup().get();
		lv = (ListView) reopened.findViewById(R.id.lv_persons);
		assertEquals(2, lv.getAdapter().getCount());
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals("护照", text(second, R.id.tv_idType));
		((CheckBox) second.findViewById(R.id.cb_select)).performClick();
		reopened.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(reopened).getResultCode());
		List<Person> chosen = (List<Person>) shadowOf(reopened).getResultIntent().getSerializableExtra("selectPersons");
		assertEquals(1, chosen.size());
		assertEquals("李四", chosen.get(0).getName());
		assertEquals("E12345678", chosen.get(0).getIdNumber());
	}

	@Test
	public void passengerWithEmptyNameOrMalformedIdIsNotKept() {
		AirTicketAddPassengerActivity screen = Robolectric.buildActivity(AirTicketAddPassengerActivity.class)
				.setup().get();
		TextView name = (TextView) screen.findViewById(R.id.et_name);
		TextView id = (TextView) screen.findViewById(R.id.et_idNumber);
		// Each row is name, id number and the toast expected; a name of only spaces counts as
		// empty.
		String[][] cases = {
				{ "  ", "11010519491231002X", "请填写乘机人姓名" },
				{ "王五", "", "请填写证件号码" },
				// 校验码不对、位数不对、中间有字母
				{ "王五", "110105194912310021", "身份证号码格式不正确" },
				{ "王五", "1101051949123100", "身份证号码格式不正确" },
				{ "王五", "11010519491231A02X", "身份证号码格式不正确" } };
		for (String[] c : cases) {
			name.setText(c[0]);
			id.setText(c[1]);
			// The same screen is reused for every case, so each failed save must leave it open and
			// start nothing.
			screen.findViewById(R.id.btn_save).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertFalse(screen.isFinishing());
		}
		// After all the rejected saves, the list is still empty: nothing invalid was stored.
		AirTicketSelectPassengerActivity select = Robolectric.buildActivity(AirTicketSelectPassengerActivity.class)
				.setup().get();
		assertEquals(0, ((ListView) select.findViewById(R.id.lv_persons)).getAdapter().getCount());
	}

	@Test
	public void deletingAPassengerAsksFirstAndTakesItOffTheList() {
		// Two valid passengers are saved through separate add screens; no intent is handed to a
		// selection screen, yet the one built next reads both.
		for (String[] p : new String[][] { { "张三", "440304199001010011" }, { "李四", "110101199003071233" } }) {
			AirTicketAddPassengerActivity add = Robolectric.buildActivity(AirTicketAddPassengerActivity.class)
					.setup().get();
			((TextView) add.findViewById(R.id.et_name)).setText(p[0]);
			((TextView) add.findViewById(R.id.et_idNumber)).setText(p[1]);
			add.findViewById(R.id.btn_save).performClick();
		}
		AirTicketSelectPassengerActivity select = Robolectric.buildActivity(AirTicketSelectPassengerActivity.class)
				.setup().get();
		ListView lv = (ListView) select.findViewById(R.id.lv_persons);
		assertEquals(2, lv.getAdapter().getCount());
		// The long-click listener is called directly for row 0, which must ask before deleting.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除？", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
		// button1 is the positive button; the first press deletes the row and retitles the same
		// dialog, which stays open.
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("已删除", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("李四", text(lv.getAdapter().getView(0, null, lv), R.id.tv_passengerName));
		// 再点确定只关掉对话框
		dialog.findViewById(android.R.id.button1).performClick();
		assertFalse(dialog.isShowing());

		select.findViewById(R.id.btn_ok).performClick();
		// The remaining passenger was never ticked, so the returned selection is empty even though
		// the list is not.
		assertEquals(0, ((List<?>) shadowOf(select).getResultIntent().getSerializableExtra("selectPersons")).size());
	}

	@Test
	public void orderShowsFlightCabinPassengersAndTotal() {
		// The airline is built without cabins; the booked cabin comes in its own extra.
		Intent start = new Intent().putExtra("airline", airline("东方航空", "MU5101", "2026-09-01 07:30:00"))
				.putExtra("cabin", cabin("经济舱", "850", "0.85"));
		AirTicketOrderActivity order = Robolectric.buildActivity(AirTicketOrderActivity.class, start).setup().get();
		assertEquals("东方航空 MU5101", text(order, R.id.tv_flight));
		assertEquals("07:30 首都机场T3", text(order, R.id.tv_takeoff));
		assertEquals("09:40 虹桥机场", text(order, R.id.tv_landing));
		// The fee line comes from the airline's airport and fuel prices, 50 and 20.
		assertEquals("经济舱 ¥850", text(order, R.id.tv_cabin));
		assertEquals("机建¥50 燃油¥20", text(order, R.id.tv_tax));
		assertEquals("请选择乘机人", text(order, R.id.tv_passengers));
		// With no passengers the total is ¥0.
		assertEquals("¥0", text(order, R.id.tv_totalPrice));

		order.findViewById(R.id.btn_selectPassenger).performClick();
		Intent select = shadowOf(order).getNextStartedActivity();
		assertEquals(AirTicketSelectPassengerActivity.class.getName(), select.getComponent().getClassName());
		ArrayList<Person> chosen = new ArrayList<Person>(Arrays.asList(person("张三", "身份证", "11010519491231002X"),
				person("李四", "护照", "E12345678")));
		// receiveResult feeds the selection's result straight into the order screen's
		// onActivityResult.
		shadowOf(order).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectPersons", chosen));
		// Each passenger is shown as name, id type and number, one per line.
		assertEquals("张三 身份证 11010519491231002X\n李四 护照 E12345678", text(order, R.id.tv_passengers));
		// （850 + 50 + 20）× 2
		assertEquals("¥1840", text(order, R.id.tv_totalPrice));

		// 没选就返回：乘机人不变
		order.findViewById(R.id.btn_selectPassenger).performClick();
		// A cancelled result with null data must leave passengers and total as they were.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("¥1840", text(order, R.id.tv_totalPrice));
	}
}
