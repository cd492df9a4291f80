package com.view.discover;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.lorletia.zeaken.FrameMain;
import com.lorletia.zeaken.FrameMainTest;
import com.lorletia.zeaken.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	/**
	 * Every FrameMain built by a test is kept here so leave() can tear it down after each test.
	 */
	private final List<ActivityController<FrameMain>> frames = new ArrayList<>();

	@After
	public void leave() {
		FrameMainTest.leave(frames);
	}

	/**
	 * The click must start DiscoverDetailActivity. The detail is then built from that exact
	 * intent, so it shows the topic the entry chose.
	 */
	private static DiscoverDetailActivity open(FrameMain tab, int entry) {
		tab.findViewById(entry).performClick();
		return Robolectric.buildActivity(DiscoverDetailActivity.class, next(tab, DiscoverDetailActivity.class)).setup().get();
	}

	@Test
	public void eachEntryOpensItsOwnTopicAndTheRebateOpensItsPage() {
		FrameMain tab = FrameMainTest.tab(frames, R.id.tv_xiaoxi);
		assertEquals("发现", text(tab, R.id.title));

		DiscoverDetailActivity hot = open(tab, R.id.hotspot_tv);
		assertEquals("热点", text(hot, R.id.title));
		assertEquals("支付宝扶老人险", text(hot, R.id.title_tv));
		// The hotspot topic has three questions, so rows from the fourth on stay hidden.
		assertEquals(View.GONE, hot.findViewById(R.id.question4_ll).getVisibility());
		assertEquals("生活", text(open(tab, R.id.life_tv), R.id.title));
		assertEquals("康熙来了停播", text(open(tab, R.id.recreation_tv), R.id.title_tv));

		DiscoverDetailActivity others = open(tab, R.id.others_tv);
		assertEquals("其他", text(others, R.id.title));
		assertEquals("老炮儿", text(others, R.id.question5_tv));
		// "Others" has six questions: the sixth row shows and the seventh does not.
		assertEquals(View.VISIBLE, others.findViewById(R.id.question6_ll).getVisibility());
		assertEquals(View.GONE, others.findViewById(R.id.question7_ll).getVisibility());

		tab.findViewById(R.id.rebate_img).performClick();
		RebateIntroduceActivity rebate = Robolectric.buildActivity(RebateIntroduceActivity.class,
				next(tab, RebateIntroduceActivity.class)).setup().get();
		assertEquals("智返利", text(rebate, R.id.title));
		assertEquals("http://www.rebate-site.example/m/index.html",
				shadowOf((WebView) rebate.findViewById(R.id.entroduce_wb)).getLastLoadedUrl());
	}

	@Test
	public void oneAnswerAtATimeAndCommittingShowsTheBarsOfItsQuestions() {
		DiscoverDetailActivity others = open(FrameMainTest.tab(frames, R.id.tv_xiaoxi), R.id.others_tv);
		CheckBox first = (CheckBox) others.findViewById(R.id.cb_1);
		CheckBox third = (CheckBox) others.findViewById(R.id.cb_3);
		// The answers act as a single choice: checking the third unchecks the first.
		first.performClick();
		third.performClick();
		assertFalse(first.isChecked());
		assertTrue(third.isChecked());

		// Committing hides the button and the answers, and shows one bar per question of the
		// topic: six here, so the seventh bar stays hidden.
		others.findViewById(R.id.commit_tv).performClick();
		assertEquals(View.GONE, others.findViewById(R.id.commit_tv).getVisibility());
		assertEquals(View.GONE, third.getVisibility());
		assertEquals(View.VISIBLE, others.findViewById(R.id.columnar6_tv).getVisibility());
		assertEquals(View.GONE, others.findViewById(R.id.columnar7_tv).getVisibility());

		// 热点只有三个问题：提交后只显示三根柱子
		DiscoverDetailActivity hot = open(FrameMainTest.tab(frames, R.id.tv_xiaoxi), R.id.hotspot_tv);
		hot.findViewById(R.id.commit_tv).performClick();
		assertEquals(View.VISIBLE, hot.findViewById(R.id.columnar3_tv).getVisibility());
		assertEquals(View.GONE, hot.findViewById(R.id.columnar4_tv).getVisibility());
	}
}
