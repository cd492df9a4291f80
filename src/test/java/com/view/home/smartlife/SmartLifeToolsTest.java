package com.view.home.smartlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The first half of the smart life tools, through their screens and the stand-ins of the web services. */
@RunWith(RobolectricTestRunner.class)
public class SmartLifeToolsTest {
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@Before
	public void resetToasts() {
		ShadowToast.reset();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	private static void waitForText(Activity activity, int id, String what) {
		AppTestSupport.waitFor(what, () -> !text(activity, id).isEmpty());
	}

	private static String toast(String what) {
		AppTestSupport.waitFor(what, () -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The toast the last click showed at once. */
	private static String shown() {
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** Picks a line of the drop-down list that the last click opened. */
	private static void pick(int position) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv);
		lv.performItemClick(null, position, position);
	}

	private static void keepCity(String city) {
		SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "locCity", city);
	}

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
		assertEquals(String.format("%02d/%02d", day.getMonthValue(), day.getDayOfMonth()), text(tomorrow, R.id.date_tv));
		assertEquals("小雨", text(tomorrow, R.id.type_tv));
		assertEquals("20℃", text(tomorrow, R.id.hightemp_tv));

		// 空气质量：所在城市的空气质量指数和等级
		keepCity("石家庄");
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
		Activity air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		waitForText(air, R.id.aqi_tv, "air quality of 北京");
		assertEquals("86", text(air, R.id.aqi_tv));
		assertEquals("良", text(air, R.id.quality_tv));
		Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitForText(weather, R.id.type_tv, "weather of 北京");
		assertEquals("晴", text(weather, R.id.type_tv));

		// 表里没有的城市：空气质量提示，天气不显示
		keepCity("拉萨");
		air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		assertEquals("暂无该城市的空气质量", toast("no air quality"));
		assertEquals("", text(air, R.id.aqi_tv));

		// 指数不是数字：不崩溃，不显示等级
		keepCity("三亚");
		Activity noIndex = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		waitForText(noIndex, R.id.aqi_tv, "an aqi that is no number");
		assertEquals("-", text(noIndex, R.id.aqi_tv));
		assertEquals("", text(noIndex, R.id.quality_tv));
	}

	@Test
	public void translateAWordBothWaysAndTheDictionaryTab() {
		Activity online = Robolectric.buildActivity(TranslationOnlineActivity.class).setup().get();
		assertEquals("在线翻译", text(online, R.id.title));
		ViewGroup container = (ViewGroup) online.findViewById(R.id.fgcontainer_fl);

		// 词典：英文查中文释义，中文查英文
		View dictionary = container.getChildAt(0);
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
		shadowOf(android.os.Looper.getMainLooper()).idle();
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
		pick(6);
		type(translation, R.id.querysentence_ed, "书");
		translation.findViewById(R.id.query_btn).performClick();
		assertEquals("没有查询到相关结果", toast("no translation to th"));
		type(translation, R.id.querysentence_ed, "");
		translation.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入要查询的内容", shown());
	}

	@Test
	public void translationScreenRecreatedAndLeftBeforeTheAnswers() {
		ActivityController<TranslationOnlineActivity> controller = Robolectric.buildActivity(TranslationOnlineActivity.class).setup();
		controller.get().findViewById(R.id.translation_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 旋转屏幕后重建：沿用恢复的词典和翻译，显示词典
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.fgcontainer_fl);
		assertEquals(2, container.getChildCount());
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		assertEquals(View.GONE, container.getChildAt(1).getVisibility());

		// 查询还没有返回就离开
		type(container.getChildAt(0), R.id.word_ed, "zzzz");
		container.getChildAt(0).findViewById(R.id.query_btn).performClick();
		type(container.getChildAt(1), R.id.querysentence_ed, "没有的句子");
		container.getChildAt(1).findViewById(R.id.query_btn).performClick();
		controller.pause().stop().destroy();
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void convertAnAmountBetweenTwoCurrencies() {
		Activity rate = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		rate.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入金额", shown());
		assertEquals(View.GONE, rate.findViewById(R.id.queryrequest_ll).getVisibility());

		rate.findViewById(R.id.fromCurrency_ll).performClick();
		pick(1);
		rate.findViewById(R.id.toCurrency_ll).performClick();
		pick(3);
		assertEquals("USD", text(rate, R.id.fromCurrencyEN_tv));
		assertEquals("欧元", text(rate, R.id.toCurrencyZH_tv));
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "200");
		rate.findViewById(R.id.query_btn).performClick();
		waitForText(rate, R.id.result_tv, "conversion");
		assertEquals("200 美元  =  182.0 欧元", text(rate, R.id.result_tv));
		assertEquals(View.VISIBLE, rate.findViewById(R.id.queryrequest_ll).getVisibility());
	}

	@Test
	public void conversionRatesAndAnAmountThatIsNoNumber() {
		Activity rate = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		// 默认人民币换美元：按两种币种的汇率换算
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "100");
		rate.findViewById(R.id.query_btn).performClick();
		waitForText(rate, R.id.result_tv, "CNY to USD");
		assertEquals("100 人民币  =  15.748 美元", text(rate, R.id.result_tv));
		type(rate.getWindow().getDecorView(), R.id.moneynumber_ed, "1.5.0");
		rate.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入数字", toast("not a number"));
		assertEquals(View.GONE, rate.findViewById(R.id.queryrequest_ll).getVisibility());
	}

	@Test
	public void traceAParcelByCompanyAndNumber() {
		Activity express = Robolectric.buildActivity(ExpressCheckActivity.class).setup().get();
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入运单号", shown());
		type(express.getWindow().getDecorView(), R.id.expressnumber_ed, "880012345678");
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请选择快递公司", shown());

		express.findViewById(R.id.expressname_ll).performClick();
		pick(0);
		assertEquals("圆通", text(express, R.id.fromCurrencyZH_tv));
		type(express.getWindow().getDecorView(), R.id.expressnumber_ed, "880012345678");
		express.findViewById(R.id.query_btn).performClick();
		ListView trace = (ListView) express.findViewById(R.id.queryrequest_lv);
		AppTestSupport.waitFor("trace", () -> trace.getAdapter() != null && trace.getAdapter().getCount() > 0);
		assertEquals(4, trace.getAdapter().getCount());
		@SuppressWarnings("unchecked")
		Map<String, String> last = (Map<String, String>) trace.getAdapter().getItem(3);
		assertEquals("【上海市】快件已签收，签收人：本人", last.get("processInfo"));
		assertEquals("2015-10-20 10:30:00", last.get("time"));

		// 另一家公司的单号查不到：提示服务的错误
		express.findViewById(R.id.expressname_ll).performClick();
		pick(1);
		express.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的运单号", toast("unknown bill"));
	}

	@Test
	public void lookUpAnIpAnIdCardAPhonesPlaceAndASitesSafety() {
		Activity ip = Robolectric.buildActivity(IPQueryActivity.class).setup().get();
		type(ip.getWindow().getDecorView(), R.id.ipnumber_ed, "123.115.20.8");
		ip.findViewById(R.id.query_btn).performClick();
		waitForText(ip, R.id.address_tv, "ip");
		assertEquals("中国 北京 北京 海淀", text(ip, R.id.address_tv));
		assertEquals("北京联通", text(ip, R.id.operator_tv));
		type(ip.getWindow().getDecorView(), R.id.ipnumber_ed, "123.300.1.1");
		ip.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的IP地址", toast("malformed ip"));

		Activity id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
		id.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入要查询的证件号", shown());
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "110105199003071239");
		StubServer.plainPaths.remove("/apistore/idservice/id");
		id.findViewById(R.id.query_btn).performClick();
		waitForText(id, R.id.sex_tv, "id card");
		assertFalse(StubServer.plainPaths.contains("/apistore/idservice/id"));
		assertEquals("男", text(id, R.id.sex_tv));
		assertEquals("1990-03-07", text(id, R.id.birthday_tv));
		assertEquals("北京市朝阳区", text(id, R.id.address_tv));

		Activity phone = Robolectric.buildActivity(PhoneLocationActivity.class).setup().get();
		type(phone.getWindow().getDecorView(), R.id.phonenumber_ed, "13800138000");
		phone.findViewById(R.id.query_btn).performClick();
		waitForText(phone, R.id.request_tv, "phone place");
		assertEquals("移动   北京   北京", text(phone, R.id.request_tv));
		type(phone.getWindow().getDecorView(), R.id.phonenumber_ed, "1380013800");
		phone.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的号码", toast("short number"));
		assertEquals(View.GONE, phone.findViewById(R.id.queryrequest_ll).getVisibility());

		Activity site = Robolectric.buildActivity(NetSafeActivity.class).setup().get();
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
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "440106198511200023");
		id.findViewById(R.id.query_btn).performClick();
		AppTestSupport.waitFor("female", () -> text(id, R.id.sex_tv).equals("女"));
		assertEquals("广东省广州市天河区", text(id, R.id.address_tv));
		// 校验位不对
		type(id.getWindow().getDecorView(), R.id.idnumber_ed, "110105199003071230");
		id.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入正确的证件号", toast("bad check digit"));

		Activity site = Robolectric.buildActivity(NetSafeActivity.class).setup().get();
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
		assertEquals(12, kinds.getAdapter().getCount());
		kinds.performItemClick(null, 1, 1);
		Intent next = shadowOf(numbers).getNextStartedActivity();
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
		assertEquals("tel:400 - 8111 - 111", dial.getData().toString());

		// 政务：三个栏目，点条目看详情
		Activity affairs = Robolectric.buildActivity(ZhengWuActivity.class).setup().get();
		ListView news = (ListView) affairs.findViewById(R.id.zhengwu_lv);
		assertEquals("北京：若气象条件不利 将加大停工停产范围", text(news.getAdapter().getView(0, null, news), R.id.shop_name));
		affairs.findViewById(R.id.zhengfuzixun_tv).performClick();
		assertEquals(2, news.getAdapter().getCount());
		news.performItemClick(null, 1, 1);
		Intent item = shadowOf(affairs).getNextStartedActivity();
		assertEquals(2, item.getIntExtra("tag", 0));
		assertEquals(1, item.getIntExtra("position", -1));
		Activity page = Robolectric.buildActivity(ZhengWuDetailActivity.class, item).setup().get();
		assertEquals("北京现首家抗拒控烟执法单位 系中国烟草总公司下属", text(page, R.id.title_tv));
		assertEquals(affairs.getString(R.string.zhengfuxiaoxi2), text(page, R.id.detail_tv));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
