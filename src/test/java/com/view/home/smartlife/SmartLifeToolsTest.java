/*
 * Drives every smart-life tool screen and the hub that opens them under Robolectric, with each
 * screen's web requests answered by StubServer routes, and asserts what the screens show, toast,
 * open or record. Each test builds its activities with Robolectric.buildActivity(...).setup(),
 * feeds input through shared preferences, typed text or clicks, then waits on
 * AppTestSupport.waitFor until the asynchronous answer reaches the views. Toast and dialog
 * shadows, the PayTask answer and the StubServer path sets are static. The fixtures reset the
 * first two before each test and the PayTask answer after it, and tests that change a path set
 * restore it in a finally block. Helpers at the top and in the middle read views, pick drop-down
 * lines, pull lists and unwrap list adapters for the tests below them.
 */
package com.view.home.smartlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.HospitalBean;
import com.lorletia.zeaken.bean.LifeRechargeOrder;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.view.home.food_etc.WebActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.SmartLifeRoutes;
import stub.server.StubServer;

/** The smart life tools and the smart life hub, through their screens and the stand-ins of the web services. */
@RunWith(RobolectricTestRunner.class)
public class SmartLifeToolsTest {
	/**
	 * Runs once for the class, so every test shares one running server and its route state, such
	 * as SmartLifeRoutes.recharges.
	 */
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** DialogUtils keeps its dialog in a static field: forget one that an earlier test class left showing */
	@Before
	public void reset() throws Exception {
		// Toast and dialog shadows keep the latest entry across tests; without these resets a
		// toast or dialog from the previous test would satisfy the next wait at once.
		ShadowToast.reset();
		ShadowDialog.reset();
		AppTestSupport.forgetDialog();
	}

	/**
	 * The paid answer is static, so a test that sets it to true would otherwise leave later
	 * payment tests paid.
	 */
	@After
	public void unpaid() {
		PayTask.answerPaid(false);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is absent from the activity's layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Same as the activity overload, but scoped to a row or fragment view, so ids repeated across
	 * rows resolve inside that one view only.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events; tests pass the decor view to reach the
	 * activity's edit fields.
	 */
	private static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	/**
	 * Blocks until the view shows any non-empty text; the label names the wait, and the exact
	 * value is asserted afterwards by the caller.
	 */
	private static void waitForText(Activity activity, int id, String what) {
		AppTestSupport.waitFor(what, () -> !text(activity, id).isEmpty());
	}

	/**
	 * Waits for an asynchronous toast, returns it and clears the shadow, so the next toast() or
	 * shown() call cannot see this one again.
	 */
	private static String toast(String what) {
		AppTestSupport.waitFor(what, () -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The toast the last click showed at once. */
	private static String shown() {
		// Does not wait: returns null if the click raised no toast synchronously, then clears the
		// shadow like toast() does.
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** Picks a line of the drop-down list that the last click opened. */
	private static void pick(int position) {
		// Uses the latest popup window of the application, so it must follow the click that opened
		// the drop-down; the list inside it has the id lv, and the position is passed as both
		// position and row id.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv);
		lv.performItemClick(null, position, position);
	}

	/**
	 * Stored under the key locCity, which the tests set before building each screen that should
	 * use that city.
	 */
	private static void keepCity(String city) {
		SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "locCity", city);
	}

	/**
	 * The kept city is 上海, and the week grid is checked at its first two cells; the second cell's
	 * date is computed from the host clock rather than fixed, so the test holds on any day.
	 */
	@Test
	public void weatherOfTheKeptCityAndItsWeekThenAirQuality() {
		keepCity("上海");
		Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitForText(weather, R.id.type_tv, "weather");
		assertEquals("多云", text(weather, R.id.type_tv));
		assertEquals("19℃", text(weather, R.id.curtemp_tv));
		assertEquals("22℃/15℃", text(weather, R.id.temp_tv));
		assertEquals("42", text(weather, R.id.aqi_tv));
		assertEquals("东南风", text(weather, R.id.winddirection_tv));
		assertEquals("温度适宜，适宜户外运动。", text(weather, R.id.yd_tv));
		AdapterView<?> week = (AdapterView<?>) weather.findViewById(R.id.weekweather_gv);
		assertEquals(5, week.getAdapter().getCount());
		View today = week.getAdapter().getView(0, null, week);
		assertEquals("今天", text(today, R.id.weekday_tv));
		View tomorrow = week.getAdapter().getView(1, null, week);
		LocalDate day = LocalDate.now().plusDays(1);
		// Month and day are each zero-padded to two digits and joined by a slash, the format the
		// week cell is expected to use.
		assertEquals(String.format("%02d/%02d", day.getMonthValue(), day.getDayOfMonth()), text(tomorrow, R.id.date_tv));
		assertEquals("小雨", text(tomorrow, R.id.type_tv));
		assertEquals("20℃", text(tomorrow, R.id.hightemp_tv));

		// 空气质量：所在城市的空气质量指数和等级
		keepCity("石家庄");
		// The city is changed before the air-quality screen is built, so that screen reads 石家庄
		// rather than the 上海 kept above.
		Activity air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		waitForText(air, R.id.aqi_tv, "air quality");
		assertEquals("石家庄", text(air, R.id.city_tv));
		assertEquals("168", text(air, R.id.aqi_tv));
		assertEquals("中度污染", text(air, R.id.quality_tv));
	}

	@Test
	public void cityNamesAndAirQualityLevels() {
		// 定位的“北京市”按“北京”查询
		keepCity("北京市");
		// The expected index 86 and level 良 come back even though the kept city carries the 市
		// suffix, and the weather screen built right after reads the same kept value.
		Activity air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		waitForText(air, R.id.aqi_tv, "air quality of 北京");
		assertEquals("86", text(air, R.id.aqi_tv));
		assertEquals("良", text(air, R.id.quality_tv));
		Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitForText(weather, R.id.type_tv, "weather of 北京");
		assertEquals("晴", text(weather, R.id.type_tv));

		// 表里没有的城市：空气质量提示，天气不显示
		keepCity("拉萨");
		// Nothing is written into aqi_tv here, so the wait is on the toast instead of on the text.
		air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		assertEquals("暂无该城市的空气质量", toast("no air quality"));
		assertEquals("", text(air, R.id.aqi_tv));

		// 指数不是数字：不崩溃，不显示等级
		keepCity("三亚");
		// The expected index is a dash and the level stays empty, so the screen shows the raw
		// index and derives no level from it.
		Activity noIndex = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		waitForText(noIndex, R.id.aqi_tv, "an aqi that is no number");
		assertEquals("-", text(noIndex, R.id.aqi_tv));
		assertEquals("", text(noIndex, R.id.quality_tv));
	}

	/**
	 * The screen holds two child views in fgcontainer_fl: index 0 is the dictionary and index 1
	 * the translation, and the test reaches both through the container rather than through the
	 * activity.
	 */
	@Test
	public void translateAWordBothWaysAndTheDictionaryTab() {
		Activity online = Robolectric.buildActivity(TranslationOnlineActivity.class).setup().get();
		assertEquals("在线翻译", text(online, R.id.title));
		ViewGroup container = (ViewGroup) online.findViewById(R.id.fgcontainer_fl);

		// 词典：英文查中文释义，中文查英文
		View dictionary = container.getChildAt(0);
		// The English query expects two senses joined by a newline, while the Chinese query at 苹果
		// expects a single line, so the wait there compares the whole text.
		type(dictionary, R.id.word_ed, "book");
		dictionary.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("dictionary", () -> !text(dictionary, R.id.result_tv).isEmpty());
		assertEquals("n. 书；书籍\nv. 预订", text(dictionary, R.id.result_tv));
		type(dictionary, R.id.word_ed, "苹果");
		dictionary.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("dictionary zh", () -> text(dictionary, R.id.result_tv).equals("n. apple"));
		type(dictionary, R.id.word_ed, "zzzz");
		dictionary.findViewById(R.id.query_btn).performClick();
		assertEquals("没有查询到相关结果", toast("no word"));

		// 翻译：默认汉译英，再选英译汉
		online.findViewById(R.id.translation_ll).performClick();
		// The tab click switches views through posted work, so the main looper is idled before
		// checking that the dictionary is hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dictionary.getVisibility());
		View translation = container.getChildAt(1);
		type(translation, R.id.querysentence_ed, "谢谢");
		translation.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("zh to en", () -> !text(translation, R.id.queryresult_tv).isEmpty());
		assertEquals("thank you", text(translation, R.id.queryresult_tv));
		translation.findViewById(R.id.sentencetypes_ll).performClick();
		pick(8);
		assertEquals("英", text(translation, R.id.from_tv));
		assertEquals("汉", text(translation, R.id.to_tv));
		type(translation, R.id.querysentence_ed, "Hello");
		translation.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("en to zh", () -> text(translation, R.id.queryresult_tv).equals("你好"));

		// 没有译文的方向，和空内容
		translation.findViewById(R.id.sentencetypes_ll).performClick();
		// Position 6 selects a direction for which the server has no translation of 书, so the
		// answer arrives as a toast rather than text.
		pick(6);
		type(translation, R.id.querysentence_ed, "书");
		translation.findViewById(R.id.query_btn).performClick();
		assertEquals("没有查询到相关结果", toast("no translation to th"));
		type(translation, R.id.querysentence_ed, "");
		translation.findViewById(R.id.query_btn).performClick();
		// The empty-input check happens on the click itself, so shown() is used without waiting.
		assertEquals("请输入要查询的内容", shown());
	}

	@Test
	public void translationScreenRecreatedAndLeftBeforeTheAnswers() {
		// The controller is kept so that the same activity can be recreated and later driven
		// through pause, stop and destroy.
		ActivityController<TranslationOnlineActivity> controller = Robolectric.buildActivity(TranslationOnlineActivity.class).setup();
		controller.get().findViewById(R.id.translation_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 旋转屏幕后重建：沿用恢复的词典和翻译，显示词典
		controller.recreate();
		// After recreate the container is expected to hold exactly two children again, not four,
		// with the dictionary shown even though the translation tab was selected before.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.fgcontainer_fl);
		assertEquals(2, container.getChildCount());
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		assertEquals(View.GONE, container.getChildAt(1).getVisibility());

		// 查询还没有返回就离开
		type(container.getChildAt(0), R.id.word_ed, "zzzz");
		// Both queries would normally end in a no-result toast; they are started just before the
		// screen is destroyed.
		container.getChildAt(0).findViewById(R.id.query_btn).performClick();
		type(container.getChildAt(1), R.id.querysentence_ed, "没有的句子");
		container.getChildAt(1).findViewById(R.id.query_btn).performClick();
		controller.pause().stop().destroy();
		// Idles the main looper in 20 ms steps for 1.5 s of wall time, so answers that arrive on
		// other threads get their posted callbacks run after the destroy; none of them may show a
		// toast.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void convertAnAmountBetweenTwoCurrencies() {
		Activity rate = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		// An empty amount is rejected synchronously and the result panel stays hidden.
		rate.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入金额", shown());
		assertEquals(View.GONE, rate.findViewById(R.id.queryrequest_ll).getVisibility());

		rate.findViewById(R.id.fromCurrency_ll).performClick();
		// Position 1 of the source list is USD and position 3 of the target list is 欧元, as the
		// next two assertions confirm.
		pick(1);
		rate.findViewById(R.id.toCurrency_ll).performClick();
		pick(3);
		assertEquals("USD", text(rate, R.id.fromCurrencyEN_tv));
		assertEquals("欧元", text(rate, R.id.toCurrencyZH_tv));
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "200");
		rate.findViewById(R.id.query_btn).performClick();
		waitForText(rate, R.id.result_tv, "conversion");
		// 200 USD giving 182.0 EUR means the route answers a USD-to-EUR factor of 0.91, with the
		// amount echoed as typed and two spaces around the equals sign.
		assertEquals("200 美元  =  182.0 欧元", text(rate, R.id.result_tv));
		assertEquals(View.VISIBLE, rate.findViewById(R.id.queryrequest_ll).getVisibility());
	}

	@Test
	public void conversionRatesAndAnAmountThatIsNoNumber() {
		Activity rate = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		// 默认人民币换美元：按两种币种的汇率换算
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "100");
		// Without picking, the screen starts at CNY to USD; 100 giving 15.748 means a factor of
		// 0.15748.
		rate.findViewById(R.id.query_btn).performClick();
		waitForText(rate, R.id.result_tv, "CNY to USD");
		assertEquals("100 人民币  =  15.748 美元", text(rate, R.id.result_tv));
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "1.5.0");
		rate.findViewById(R.id.query_btn).performClick();
		// 1.5.0 has two dots and is not a number, so the screen toasts instead of querying, and
		// the panel left by the earlier result is hidden again.
		assertEquals("请输入数字", toast("not a number"));
		assertEquals(View.GONE, rate.findViewById(R.id.queryrequest_ll).getVisibility());
	}

	@Test
	public void traceAParcelByCompanyAndNumber() {
		Activity express = Robolectric.buildActivity(ExpressCheckActivity.class).setup().get();
		// Checks run in order: the bill number first, then the company, each giving its own
		// synchronous toast.
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入运单号", shown());
		type(express.getWindow().getDecorView(), R.id.expressnumber_ed, "880012345678");
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请选择快递公司", shown());

		express.findViewById(R.id.expressname_ll).performClick();
		// Position 0 of the company list is shown as 圆通.
		pick(0);
		assertEquals("圆通", text(express, R.id.fromCurrencyZH_tv));
		type(express.getWindow().getDecorView(), R.id.expressnumber_ed, "880012345678");
		express.findViewById(R.id.query_btn).performClick();
		ListView trace = (ListView) express.findViewById(R.id.queryrequest_lv);
		// The adapter stays null until the trace arrives, so the wait checks for null before
		// counting.
		AppTestSupport.waitFor("trace", () -> trace.getAdapter() != null && trace.getAdapter().getCount() > 0);
		assertEquals(4, trace.getAdapter().getCount());
		@SuppressWarnings("unchecked")
		Map<String, String> last = (Map<String, String>) trace.getAdapter().getItem(3);
		assertEquals("【上海市】快件已签收，签收人：本人", last.get("processInfo"));
		assertEquals("2015-10-20 10:30:00", last.get("time"));

		// 另一家公司的单号查不到：提示服务的错误
		express.findViewById(R.id.expressname_ll).performClick();
		// The same bill number under the company at position 1 is unknown to the server, and its
		// error message is shown as a toast.
		pick(1);
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的运单号", toast("unknown bill"));
	}

	@Test
	public void lookUpAnIpAnIdCardAPhonesPlaceAndASitesSafety() {
		Activity ip = Robolectric.buildActivity(IPQueryActivity.class).setup().get();
		// The expected address joins country, province, city and district with single spaces.
		type(ip.getWindow().getDecorView(), R.id.ipnumber_ed, "123.115.20.8");
		ip.findViewById(R.id.query_btn).performClick();
		waitForText(ip, R.id.address_tv, "ip");
		assertEquals("中国 北京 北京 海淀", text(ip, R.id.address_tv));
		assertEquals("北京联通", text(ip, R.id.operator_tv));
		// 300 is outside the 0 to 255 range of an IPv4 octet, so this address is rejected with a
		// toast.
		type(ip.getWindow().getDecorView(), R.id.ipnumber_ed, "123.300.1.1");
		ip.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的IP地址", toast("malformed ip"));

		Activity id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
		id.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入要查询的证件号", shown());
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "110105199003071239");
		// The path is cleared before the query and checked after it, so the id-card request must
		// not add this path to StubServer.plainPaths.
		StubServer.plainPaths.remove("/apistore/idservice/id");
		id.findViewById(R.id.query_btn).performClick();
		waitForText(id, R.id.sex_tv, "id card");
		assertFalse(StubServer.plainPaths.contains("/apistore/idservice/id"));
		assertEquals("男", text(id, R.id.sex_tv));
		// The expected birthday matches digits 7 to 14 of the number, 19900307.
		assertEquals("1990-03-07", text(id, R.id.birthday_tv));
		assertEquals("北京市朝阳区", text(id, R.id.address_tv));

		Activity phone = Robolectric.buildActivity(PhoneLocationActivity.class).setup().get();
		type(phone.getWindow().getDecorView(), R.id.phonenumber_ed, "13800138000");
		phone.findViewById(R.id.query_btn).performClick();
		waitForText(phone, R.id.request_tv, "phone place");
		assertEquals("移动   北京   北京", text(phone, R.id.request_tv));
		// Ten digits instead of the eleven of the earlier number; the result panel is expected to
		// stay hidden.
		type(phone.getWindow().getDecorView(), R.id.phonenumber_ed, "1380013800");
		phone.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的号码", toast("short number"));
		assertEquals(View.GONE, phone.findViewById(R.id.queryrequest_ll).getVisibility());

		Activity site = Robolectric.buildActivity(NetSafeActivity.class).setup().get();
		// An empty URL is rejected at once with a synchronous toast.
		site.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入要查询的网址", shown());
		type(site.getWindow().getDecorView(), R.id.url_ed, "http://www.taobao.com/index.html");
		site.findViewById(R.id.query_btn).performClick();
		waitForText(site, R.id.request_tv, "site safety");
		assertEquals("url经检测未发现威胁", text(site, R.id.request_tv));
	}

	@Test
	public void idCardSexAndChecksAndSiteVerdicts() {
		Activity id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
		// The 17th digit here is 2, even, and the expected sex is 女; the number above had 3, odd,
		// and 男, as national id numbers encode it.
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "440106198511200023");
		id.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("female", () -> text(id, R.id.sex_tv).equals("女"));
		assertEquals("广东省广州市天河区", text(id, R.id.address_tv));
		// 校验位不对
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "110105199003071230");
		id.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的证件号", toast("bad check digit"));

		Activity site = Robolectric.buildActivity(NetSafeActivity.class).setup().get();
		// Each pair is the URL to type and the verdict text expected for it, covering a threat, an
		// unknown site and a clean site; the URL also serves as the assertion message.
		String[][] verdicts = {{"pay-verify-bank.example/login", "url经检测发现威胁"},
				{"www.some-shop.example", "url安全属性未知"}, {"www.baidu.com", "url经检测未发现威胁"}};
		for (String[] verdict : verdicts) {
			type(site.getWindow().getDecorView(), R.id.url_ed, verdict[0]);
			site.findViewById(R.id.query_btn).performClick();
			AppTestSupport.waitFor(verdict[0], () -> site.findViewById(R.id.queryrequest_ll).getVisibility() == View.VISIBLE);
			assertEquals(verdict[0], verdict[1], text(site, R.id.request_tv));
		}
	}

	@Test
	public void phoneNumbersByKindAndGovernmentAffairs() {
		Activity numbers = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
		AdapterView<?> kinds = (AdapterView<?>) numbers.findViewById(R.id.phone_gridview);
		// Twelve kinds are shown; position 1 opens the detail list titled 快递客服.
		assertEquals(12, kinds.getAdapter().getCount());
		kinds.performItemClick(null, 1, 1);
		Intent next = shadowOf(numbers).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so the detail screen is built from that same
		// intent to carry its extras.
		assertEquals(PhoneNumberDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(PhoneNumberDetailActivity.class, next).setup().get();
		assertEquals("快递客服", text(detail, R.id.title));
		ListView list = (ListView) detail.findViewById(R.id.phonedetail_lv);
		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("圆通速递", text(first, R.id.phoendetailnama_tv));
		assertEquals("021 - 69777888", text(first, R.id.phoendetailnumber_tv));
		list.performItemClick(null, 1, 1);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is dialled as stored, with spaces and dashes kept in the tel URI.
		assertEquals("tel:400 - 8111 - 111", dial.getData().toString());

		// 政务：三个栏目，点条目看详情
		Activity affairs = Robolectric.buildActivity(ZhengWuActivity.class).setup().get();
		// The first row is checked before any tab click, so it belongs to the default column.
		ListView news = (ListView) affairs.findViewById(R.id.zhengwu_lv);
		assertEquals("北京：若气象条件不利 将加大停工停产范围", text(news.getAdapter().getView(0, null, news), R.id.shop_name));
		affairs.findViewById(R.id.zhengfuzixun_tv).performClick();
		// Clicking zhengfuzixun_tv swaps the list contents to two items of that column.
		assertEquals(2, news.getAdapter().getCount());
		news.performItemClick(null, 1, 1);
		Intent item = shadowOf(affairs).getNextStartedActivity();
		// The tag extra identifies the column and position the row, and the detail screen uses
		// both to pick its title and the string resource it shows.
		assertEquals(2, item.getIntExtra("tag", 0));
		assertEquals(1, item.getIntExtra("position", -1));
		Activity page = Robolectric.buildActivity(ZhengWuDetailActivity.class, item).setup().get();
		assertEquals("北京现首家抗拒控烟执法单位 系中国烟草总公司下属", text(page, R.id.title_tv));
		assertEquals(affairs.getString(R.string.zhengfuxiaoxi2), text(page, R.id.detail_tv));
		// The detail page only shows text and starts nothing on creation.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/**
	 * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
	 * unwrapping it lets counts and rows refer to data items only.
	 */
	private static ListAdapter items(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Indexes data items, not list positions; performItemClick positions used in the tests include
	 * any header rows and may be one higher.
	 */
	private static View row(ListView lv, int position) {
		return items(lv).getView(position, null, lv);
	}

	/**
	 * Compares the exact count, so it waits for a page to finish loading, not just for the first
	 * rows.
	 */
	private static void waitForCount(String what, ListView lv, int count) {
		AppTestSupport.waitFor(what, () -> items(lv).getCount() == count);
	}

	/** The user pulls the list down from its top (or up from its end) far enough to refresh, and it finishes. */
	private static void pull(PullToRefreshListView ptr, boolean up) {
		// 先让列表画出来（下拉只在第一项可见时才起作用，上拉只在最后一项可见时）
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list must have laid out rows already, since a pull only starts when the first or
		// last item is visible.
		ListView lv = ptr.getRefreshableView();
		assertTrue(lv.getChildCount() > 0);
		// For a pull from the end, scrolls by a full list height up to 20 times until the last
		// item is visible.
		for (int i = 0; up && i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Starts 10 px inside the top or bottom edge and moves 40 px per step, so 50 steps cover
		// 2000 px, far past any refresh threshold.
		int from = up ? ptr.getHeight() - 10 : 10, step = up ? -40 : 40;
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp, so the gesture has no speed and only the distance
		// triggers the refresh.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 50; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, from + i * step, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, from + 50 * step, 0));
		// Release must start a refresh; the helper then waits for it to finish, so callers can
		// count rows right after.
		assertTrue(ptr.isRefreshing());
		AppTestSupport.waitFor("the refresh to finish", () -> !ptr.isRefreshing());
	}

	/** Offline, the screen stops its loading animation and says so. */
	private static void showsOffline(Activity screen) {
		// Waits for the toast, then asserts its text through shown(), which also clears it.
		AppTestSupport.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接错误", shown());
		assertEquals(View.GONE, screen.findViewById(R.id.anim_layout).getVisibility());
	}

	/**
	 * Resets the dialog shadow after taking the dialog, so a second call waits for a new one; the
	 * title is read from the platform title view, android.R.id.title.
	 */
	private static String dialogTitle(String what) {
		AppTestSupport.waitFor(what, () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		return ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void lotteryKindsAndAKindsLatestDraws() {
		Activity check = Robolectric.buildActivity(LotteryCheckActivity.class).setup().get();
		assertEquals("彩票", text(check, R.id.title));
		ListView kinds = (ListView) check.findViewById(R.id.lotterytypes_lv);
		waitForCount("lottery kinds", kinds, 3);
		assertEquals("双色球", text(row(kinds, 0), android.R.id.text1));
		assertEquals("七乐彩", text(row(kinds, 2), android.R.id.text1));
		kinds.performItemClick(null, 0, 0);
		Intent intent = shadowOf(check).getNextStartedActivity();
		assertEquals(LotteryDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ssq", intent.getStringExtra("lotteryCode"));

		// 最近的开奖，新的在前
		Activity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
		// The detail title comes from the passed kind, and draws are listed newest first, so issue
		// 2015141 is at index 0 and 2015139 at index 2.
		assertEquals("双色球", text(detail, R.id.title));
		ListView draws = (ListView) detail.findViewById(R.id.lotterytypes_lv);
		waitForCount("draws", draws, 3);
		assertEquals("第2015141期  2015-12-03 21:30:00", text(row(draws, 0), android.R.id.text1));
		// The second line joins six numbers with commas and a single number after the vertical
		// bar.
		assertEquals("05,11,17,22,28,33|02", text(row(draws, 0), android.R.id.text2));
		assertEquals("第2015139期  2015-11-29 21:30:00", text(row(draws, 2), android.R.id.text1));

		// 没有的彩种
		intent = new Intent().putExtra("lotteryCode", "kl8").putExtra("lotteryName", "快乐8");
		// An intent built by hand with an unknown code kl8 yields a toast and an empty list.
		detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
		AppTestSupport.waitFor("no such lottery", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉,暂时无法查询到相关数据", shown());
		assertEquals(0, ((ListView) detail.findViewById(R.id.lotterytypes_lv)).getCount());
	}

	/**
	 * Opens the day picker, checks it offers six choices and that picking one closes the popup.
	 */
	private static void pickDays(Activity travel, int position) {
		travel.findViewById(R.id.countdays_ll).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv);
		assertEquals(6, lv.getAdapter().getCount());
		lv.performItemClick(null, position, position);
		assertFalse(pop.isShowing());
	}

	@Test
	public void travelLinesToATypedPlace() {
		Activity travel = Robolectric.buildActivity(TravelLineActivtiy.class).setup().get();
		assertEquals("旅游路线", text(travel, R.id.title));
		((TextView) travel.findViewById(R.id.whichcity_ed)).setText("北京");
		// Position 1 shows 2天, so position n selects n + 1 days; position 5 at the end asks for
		// six days.
		pickDays(travel, 1);
		assertEquals("2天", text(travel, R.id.countdays_tv));
		travel.findViewById(R.id.query_btn).performClick();
		ListView lines = (ListView) travel.findViewById(R.id.detaillineinfo_lv);
		// The two-day line has one row per day, with spots joined by two spaces, an arrow and two
		// spaces.
		waitForCount("a two-day line", lines, 2);
		View first = row(lines, 0);
		assertEquals("第1天", text(first, R.id.days_tv));
		assertEquals("天安门广场  -->  故宫  -->  景山公园  -->  王府井", text(first, R.id.detailline_tv));
		assertEquals("王府井小吃街", text(first, R.id.dinning_tv));
		assertEquals("八达岭长城  -->  明十三陵", text(row(lines, 1), R.id.detailline_tv));

		// 另一个地点的一日游替换前面的路线
		((TextView) travel.findViewById(R.id.whichcity_ed)).setText("杭州");
		// A new query replaces the list, so the count drops from two to one instead of adding to
		// it.
		pickDays(travel, 0);
		travel.findViewById(R.id.query_btn).performClick();
		waitForCount("a one-day line", lines, 1);
		assertEquals("断桥  -->  白堤  -->  孤山  -->  苏堤", text(row(lines, 0), R.id.detailline_tv));

		// 没有这么多天的路线：提示换天数，列表清空
		pickDays(travel, 5);
		// No six-day line exists for 杭州, so the screen toasts and also empties the list left by
		// the previous query.
		travel.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("no line of six days", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉,您可以切换其他天数试试....", shown());
		assertEquals(0, items(lines).getCount());
	}

	@Test
	public void travelAroundItsItemAndGroupbuys() {
		Activity around = Robolectric.buildActivity(TravelAroundActivity.class).setup().get();
		assertEquals("周边游", text(around, R.id.title));
		// The grid shows one place; clicking it passes position 0 to the item screen.
		AdapterView<?> grid = (AdapterView<?>) around.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("八达岭长城", text(grid.getAdapter().getView(0, null, grid), android.R.id.text1));
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(around).getNextStartedActivity();
		assertEquals(TravelAroundItemActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));

		Activity item = Robolectric.buildActivity(TravelAroundItemActivity.class, intent).setup().get();
		assertEquals("周边游详情", text(item, R.id.title));
		// iv_info opens the group-buy screen, whose left_side button finishes it.
		item.findViewById(R.id.iv_info).performClick();
		intent = shadowOf(item).getNextStartedActivity();
		assertEquals(TravelAroundGroupbuyActivity.class.getName(), intent.getComponent().getClassName());
		Activity groupbuy = Robolectric.buildActivity(TravelAroundGroupbuyActivity.class, intent).setup().get();
		assertEquals("周边游团购", text(groupbuy, R.id.title));
		groupbuy.findViewById(R.id.left_side).performClick();
		assertTrue(groupbuy.isFinishing());
	}

	@Test
	public void walkOutPage() {
		// The page only shows its title; left_side finishes it.
		Activity walk = Robolectric.buildActivity(WalkOutActivity.class).setup().get();
		assertEquals("出行", text(walk, R.id.title));
		walk.findViewById(R.id.left_side).performClick();
		assertTrue(walk.isFinishing());
	}

	@Test
	public void weiXinHotArticlesPagedAndOneOpensWebActivity() {
		Activity hot = Robolectric.buildActivity(WeiXinHotActivity.class).setup().get();
		assertEquals("微信热门", text(hot, R.id.title));
		PullToRefreshListView ptr = (PullToRefreshListView) hot.findViewById(R.id.weixinhoe_lv);
		ListView lv = ptr.getRefreshableView();
		// The first page holds ten articles and the loading animation is hidden once it arrives.
		waitForCount("first page", lv, 10);
		assertEquals(View.GONE, hot.findViewById(R.id.anim_layout).getVisibility());
		assertEquals("今冬第一场雪来了，这些出行提示请收好", text(row(lv, 0), R.id.title_tv));

		// 下拉从第一页重新加载；上拉：第二页接在后面，再往后没有了
		pull(ptr, false);
		// A pull from the top reloads page one and replaces the list, so the count stays at ten
		// rather than twenty.
		assertEquals(10, items(lv).getCount());
		pull(ptr, true);
		// A pull from the end appends page two, four articles, so the last row is index 13.
		assertEquals(14, items(lv).getCount());
		assertEquals("一碗面里的人间烟火", text(row(lv, 13), R.id.title_tv));

		lv.performItemClick(null, 2, 2);
		Intent intent = shadowOf(hot).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// The article opens in WebActivity with the url and title extras taken from the clicked
		// row.
		assertEquals("http://cdn.example/wxhot/article2.html", intent.getStringExtra("url"));
		assertEquals("新华社", intent.getStringExtra("title"));

		// A path in StubServer.downPaths is expected to fail, and the screen reports it as a
		// network error; the finally block removes it so other tests see the route working.
		StubServer.downPaths.add("/txapi/weixin/wxhot");
		try {
			showsOffline(Robolectric.buildActivity(WeiXinHotActivity.class).setup().get());
		} finally {
			StubServer.downPaths.remove("/txapi/weixin/wxhot");
		}
	}

	@Test
	public void searchMusicByAKeywordAndNothingFound() {
		Activity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
		assertEquals("音乐搜索", text(search, R.id.title));
		ListView lv = ((PullToRefreshListView) search.findViewById(R.id.result_lv)).getRefreshableView();
		((TextView) search.findViewById(R.id.keyword_ed)).setText("周杰伦");
		search.findViewById(R.id.query_btn).performClick();
		// Three songs match; the loading animation is hidden once they arrive.
		waitForCount("songs", lv, 3);
		assertEquals(View.GONE, search.findViewById(R.id.anim_layout).getVisibility());
		View first = row(lv, 0);
		assertEquals("晴天", text(first, R.id.musicname_tv));
		assertEquals("演唱：周杰伦", text(first, R.id.singername_tv));
		assertEquals("专辑：叶惠美", text(first, R.id.albumname_tv));
		lv.performItemClick(null, 1, 1);
		Intent play = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://cdn.example/music/2.mp3", play.getDataString());
		assertEquals("audio/*", play.getType());

		// 搜不到：列表清空，加载动画收起
		((TextView) search.findViewById(R.id.keyword_ed)).setText("不存在的歌");
		search.findViewById(R.id.query_btn).performClick();
		// The animation is visible right after the click, and hiding it marks the end of the query
		// even when nothing is found.
		assertEquals(View.VISIBLE, search.findViewById(R.id.anim_layout).getVisibility());
		AppTestSupport.waitFor("nothing found", () -> search.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		assertEquals(0, items(lv).getCount());

		// 没有关键字：提示输入，不再查询
		((TextView) search.findViewById(R.id.keyword_ed)).setText("");
		// An empty keyword is rejected at once and no loading animation starts.
		search.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入关键字", shown());
		assertEquals(View.GONE, search.findViewById(R.id.anim_layout).getVisibility());
	}

	@Test
	public void searchMusicPulledAgainASongWithoutItsAddressAndOffline() {
		Activity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.result_lv);
		ListView lv = ptr.getRefreshableView();
		((TextView) search.findViewById(R.id.keyword_ed)).setText("罗大佑");
		search.findViewById(R.id.query_btn).performClick();
		waitForCount("songs", lv, 2);
		// 下拉重新加载，上拉没有下一页；再按查询从第一页查起
		pull(ptr, false);
		// With two songs on page one, a pull from the top reloads the same two and a pull from the
		// end adds none.
		assertEquals(2, items(lv).getCount());
		pull(ptr, true);
		assertEquals(2, items(lv).getCount());
		search.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("the search again", () -> search.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		// Pressing query again starts from page one and replaces the list, so the count stays two.
		assertEquals(2, items(lv).getCount());

		// 没有播放地址的歌
		assertEquals("光阴的故事", text(row(lv, 1), R.id.musicname_tv));
		// Position 2 is the ListView position of the song at data row 1, which has no address, so
		// a toast is shown and nothing is started.
		lv.performItemClick(null, 2, 2);
		assertEquals("暂无该歌曲的播放地址", shown());
		assertNull(shadowOf(search).getNextStartedActivity());

		StubServer.downPaths.add("/geekery/music/query");
		try {
			// The failing query runs on the screen already showing results; it must still hide the
			// animation and toast the error.
			search.findViewById(R.id.query_btn).performClick();
			showsOffline(search);
		} finally {
			StubServer.downPaths.remove("/geekery/music/query");
		}
	}

	/**
	 * Builds an order where every field is fixed except id, account and fee, the only values the
	 * tests vary.
	 */
	private static LifeRechargeOrder order(String orderId, String account, String fee) {
		LifeRechargeOrder order = new LifeRechargeOrder();
		order.setProvid("v1");
		order.setCityid("v1");
		order.setType("001");
		order.setCorpid("11010001");
		order.setCorpname("北京市自来水集团");
		order.setCardid("64157001");
		order.setAccount(account);
		order.setOrderid(orderId);
		order.setFee(fee);
		order.setUsername("13800000000");
		return order;
	}

	private static Activity payScreen(LifeRechargeOrder order) {
		// The order travels in the extra named order, which the pay screen reads on creation.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeRechargePayActivity.class).putExtra("order", order);
		return Robolectric.buildActivity(LifeRechargePayActivity.class, intent).setup().get();
	}

	@Test
	public void lifeRechargeEndsUnpaid() {
		Activity kinds = Robolectric.buildActivity(LifeRechargeActivity.class).setup().get();
		assertEquals("生活缴费", text(kinds, R.id.title));
		// Each of the three tiles only toasts 开发中!!! and starts no screen.
		for (int id : new int[] {R.id.watercharge_ll, R.id.energycharge_ll, R.id.gasfee_ll}) {
			kinds.findViewById(id).performClick();
			assertEquals("开发中!!!", shown());
			assertNull(shadowOf(kinds).getNextStartedActivity());
		}

		Activity pay = payScreen(order("201512030001", "0102030405", "50.00"));
		assertEquals("支付订单", text(pay, R.id.title));
		assertEquals("20151203000", text(pay, R.id.tv_orderStr));
		assertEquals("北京市自来水集团", text(pay, R.id.tv_corpNameStr));
		// Fee and type are shown exactly as stored in the order, as strings.
		assertEquals("50.00", text(pay, R.id.tv_corpFeeStr));
		assertEquals("001", text(pay, R.id.tv_typeStr));
		pay.findViewById(R.id.charge_btn).performClick();
		// With PayTask answering unpaid, the result dialog is titled 支付失败 and the order never
		// reaches the recharge route.
		assertEquals("支付失败", dialogTitle("payment"));
		assertFalse(SmartLifeRoutes.recharges.containsKey("201512030001"));
		// The cancel button closes the pay screen.
		pay.findViewById(R.id.charge_btn_cancel).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidRechargeSucceedsAndAnEmptyAccountFails() {
		PayTask.answerPaid(true);
		Activity pay = payScreen(order("201512030002", "0102030405", "80"));
		// Same plainPaths check as for the id card: the recharge request must not add this path
		// back.
		StubServer.plainPaths.remove("/apixlife/pay/utility/utility_recharge");
		pay.findViewById(R.id.charge_btn).performClick();
		assertEquals("充值成功", dialogTitle("recharge"));
		assertFalse(StubServer.plainPaths.contains("/apixlife/pay/utility/utility_recharge"));
		// The route records recharges by order id, and the fee is sent as given, 80 without
		// decimals.
		assertEquals("80", SmartLifeRoutes.recharges.get("201512030002").optString("Fee"));

		// 缴费户号为空
		pay = payScreen(order("201512030003", "", "80"));
		// With PayTask still answering paid, an empty account ends in 充值失败 and the route records
		// nothing for this order.
		pay.findViewById(R.id.charge_btn).performClick();
		assertEquals("充值失败", dialogTitle("an empty account"));
		assertFalse(SmartLifeRoutes.recharges.containsKey("201512030003"));
	}

	private static void keepPlace(String lat, String lng) {
		// The screen reads lat and lng as strings, so they are stored as strings, set before
		// building the screen.
		SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "lat", lat);
		SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "lng", lng);
	}

	@Test
	public void hospitalsOfTheKeptCityWithPullToRefreshAndADetail() {
		keepPlace("39.9127", "116.4180");
		Activity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		assertEquals("医院", text(hospitals, R.id.title));
		PullToRefreshListView ptr = (PullToRefreshListView) hospitals.findViewById(R.id.hospital_listview);
		ListView lv = ptr.getRefreshableView();
		// The first page holds twenty hospitals and the first row is the nearest to the kept
		// place.
		waitForCount("first page of hospitals", lv, 20);
		assertEquals(View.GONE, hospitals.findViewById(R.id.anim_layout).getVisibility());
		View nearest = row(lv, 0);
		assertEquals("北京协和医院", text(nearest, R.id.tv_hospital_name));
		assertEquals("三级甲等", text(nearest, R.id.tv_hospitalType));
		assertEquals("北京东城区帅府园1号", text(nearest, R.id.tv_hospitalLocation));
		// 下拉从第一页重新加载，上拉加载第二页
		pull(ptr, false);
		// A pull from the top reloads page one and keeps twenty; a pull from the end appends page
		// two, three more.
		assertEquals(20, items(lv).getCount());
		pull(ptr, true);
		assertEquals(23, items(lv).getCount());

		// Position 1 opens data row 0, the hospital checked above, which arrives as the
		// Serializable extra item.
		lv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(hospitals).getNextStartedActivity();
		assertEquals(HospitalDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(HospitalDetailActivity.class, intent).setup().get();
		assertEquals("医院详情", text(detail, R.id.title));
		assertEquals("北京协和医院", text(detail, R.id.tv_name));
		assertEquals("综合医院", text(detail, R.id.tv_mtype));
		assertEquals("公立医院", text(detail, R.id.tv_nature));
		assertEquals("pumch@cdn.example", text(detail, R.id.tv_email));
		assertEquals("010-69156114", text(detail, R.id.tv_tel));
		// 任一浏览器打开网址
		ResolveInfo firefox = new ResolveInfo();
		// Registers a browser activity for exactly this URL, and checkActivities(true) makes
		// starting an unresolvable intent fail, so the click must send an implicit VIEW intent
		// that this browser resolves.
		firefox.activityInfo = new ActivityInfo();
		firefox.activityInfo.packageName = "org.mozilla.firefox";
		firefox.activityInfo.name = "org.mozilla.firefox.App";
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://cdn.example/pumch/")), firefox);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		detail.findViewById(R.id.tv_url).performClick();
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://cdn.example/pumch/", browser.getDataString());
		// The intent names no component, so the choice of browser is left to the system.
		assertNull(browser.getComponent());

		// 没有网址的医院：点了不打开
		HospitalBean noUrl = (HospitalBean) intent.getSerializableExtra("item");
		// Reuses the same hospital with its url set to null, and the detail screen built from it
		// must start nothing when tv_url is clicked.
		noUrl.setUrl(null);
		detail = Robolectric.buildActivity(HospitalDetailActivity.class, new Intent().putExtra("item", noUrl)).setup().get();
		detail.findViewById(R.id.tv_url).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void hospitalsOfAnotherCityAndOfNone() {
		// 上海：只有上海的医院，近的在前
		keepPlace("31.2178", "121.4459");
		// Only three hospitals come back near this place, all in 上海, nearest first, so index 2 is
		// the farthest.
		Activity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) hospitals.findViewById(R.id.hospital_listview)).getRefreshableView();
		waitForCount("hospitals of 上海", lv, 3);
		assertEquals("华山医院", text(row(lv, 0), R.id.tv_hospital_name));
		assertEquals("上海市第六人民医院", text(row(lv, 2), R.id.tv_hospital_name));

		// 附近没有医院的城市
		keepPlace("29.6500", "91.1300");
		// For a place with no hospitals the animation is hidden, which marks the end of loading,
		// and the list stays empty.
		Activity none = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		AppTestSupport.waitFor("no hospitals", () -> none.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		ListView empty = ((PullToRefreshListView) none.findViewById(R.id.hospital_listview)).getRefreshableView();
		assertEquals(0, items(empty).getCount());
		// The kept place is cleared before the offline run, so that screen starts with no lat or
		// lng.
		SharedPreferencesUtils.clear(MyApplication.getMyApplication(), "lat");
		SharedPreferencesUtils.clear(MyApplication.getMyApplication(), "lng");

		StubServer.downPaths.add("/api/hospital/location");
		try {
			// With the hospital route failing, the screen must toast the network error and hide
			// its loading animation.
			showsOffline(Robolectric.buildActivity(HospitalActivity.class).setup().get());
		} finally {
			StubServer.downPaths.remove("/api/hospital/location");
		}
	}

	@Test
	public void theHubOpensEachTool() {
		Activity hub = Robolectric.buildActivity(SmarterLifeActivity.class).setup().get();
		assertEquals("智慧生活", text(hub, R.id.title));
		// Each pair maps a hub tile to the screen it must open; 17 pairs, with idcard_ll and
		// idtoolkit_ll both opening IdCardActivity.
		Object[][] tools = {{R.id.education_ll, EducationalTrainingActivity.class}, {R.id.hospital_ll, HospitalActivity.class},
				{R.id.phone_ll, PhoneNumberActivity.class}, {R.id.government_ll, ZhengWuActivity.class},
				{R.id.life_recharge_ll, LifeRechargeActivity.class}, {R.id.weather_ll, WeatherActivity.class},
				{R.id.translation_ll, TranslationOnlineActivity.class}, {R.id.airquality_ll, AirQualityActivity.class},
				{R.id.net_safety_center_ll, NetSafeActivity.class}, {R.id.phonelocation_ll, PhoneLocationActivity.class},
				{R.id.lottery_ll, LotteryCheckActivity.class}, {R.id.exchange_rate_ll, ExchangeRateActivity.class},
				{R.id.idcard_ll, IdCardActivity.class}, {R.id.iplocation_ll, IPQueryActivity.class},
				{R.id.expresscheck_ll, ExpressCheckActivity.class}, {R.id.travelline_ll, TravelLineActivtiy.class},
				{R.id.idtoolkit_ll, IdCardActivity.class}};
		for (Object[] tool : tools) {
			// Each next intent is consumed as it is read, so every iteration sees only the intent
			// of its own click.
			hub.findViewById((Integer) tool[0]).performClick();
			Intent intent = shadowOf(hub).getNextStartedActivity();
			assertEquals(((Class<?>) tool[1]).getName(), intent.getComponent().getClassName());
		}
		// 手机充值、有线电视、宽带：开发中
		for (int id : new int[] {R.id.phone_recharge_ll, R.id.cableTV_recharge_ll, R.id.net_recharge_ll}) {
			// These three tiles only toast 开发中!!! and open nothing.
			hub.findViewById(id).performClick();
			assertEquals("开发中!!!", shown());
			assertNull(shadowOf(hub).getNextStartedActivity());
		}
		// The back button on the left side finishes the hub.
		hub.findViewById(R.id.left_side).performClick();
		assertTrue(hub.isFinishing());
	}
}
