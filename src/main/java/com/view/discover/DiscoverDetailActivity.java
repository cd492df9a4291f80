/*
 * Shows the detail page for one discover category, chosen by the int extra "tag", which defaults
 * to 1 when absent. onCreate binds the views in initViews, then setDates fills in the title,
 * image, article text and answer options for that tag and hides the unused answer rows. The seven
 * checkboxes act as a single-choice group through onClick. The commit button swaps the checkboxes
 * for bar views whose widths grow by animation, and the left_side image closes the screen.
 */
package com.view.discover;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 点击发现详情
 */

public class DiscoverDetailActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView logo_img;// 展示内容的图片
	private TextView commit_tv;// 提交
	private ImageView left_side;
	private TextView title_tv;// 内容标题
	private TextView detail_tv;// 内容
	private TextView question1_tv;// 问题1
	private TextView question2_tv;// 问题2
	private TextView question3_tv;// 问题3
	private TextView question4_tv;// 问题4
	private TextView question5_tv;// 问题5
	private TextView question6_tv;// 问题6
	private TextView question7_tv;// 问题7

	private LinearLayout question1_ll;
	private LinearLayout question2_ll;
	private LinearLayout question3_ll;
	private LinearLayout question4_ll;
	private LinearLayout question5_ll;
	private LinearLayout question6_ll;
	private LinearLayout question7_ll;
	private CheckBox cb_1;
	private CheckBox cb_2;
	private CheckBox cb_3;
	private CheckBox cb_4;
	private CheckBox cb_5;
	private CheckBox cb_6;
	private CheckBox cb_7;

	/**
	 * Bar views made visible on commit; onClick animates each one's layout width from 0 to a fixed
	 * pixel value.
	 */
	private TextView columnar1_tv;
	private TextView columnar2_tv;
	private TextView columnar3_tv;
	private TextView columnar4_tv;
	private TextView columnar5_tv;
	private TextView columnar6_tv;
	private TextView columnar7_tv;

	/**
	 * Values 1 to 3 select fixed categories in setDates; every other value, not only 4, falls
	 * through to the last branch.
	 */
	private int Tag;// 点的哪一个列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initViews, since findViewById finds nothing until the
		// layout is inflated; setDates comes last because it writes into the bound fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_discoverdetail_activity);
		Intent intent = getIntent();
		Tag = intent.getIntExtra("tag", 1);
		initViews();
		setDates();

	}

	private void initViews() {

		title = (TextView) this.findViewById(R.id.title);
		logo_img = (ImageView) this.findViewById(R.id.logo_img);
		commit_tv = (TextView) this.findViewById(R.id.commit_tv);
		left_side = (ImageView) this.findViewById(R.id.left_side);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		detail_tv = (TextView) this.findViewById(R.id.detail_tv);
		question1_tv = (TextView) this.findViewById(R.id.question1_tv);
		question2_tv = (TextView) this.findViewById(R.id.question2_tv);
		question3_tv = (TextView) this.findViewById(R.id.question3_tv);
		question4_tv = (TextView) this.findViewById(R.id.question4_tv);
		question5_tv = (TextView) this.findViewById(R.id.question5_tv);
		question6_tv = (TextView) this.findViewById(R.id.question6_tv);
		question7_tv = (TextView) this.findViewById(R.id.question7_tv);

		columnar1_tv = (TextView) this.findViewById(R.id.columnar1_tv);
		columnar2_tv = (TextView) this.findViewById(R.id.columnar2_tv);
		columnar3_tv = (TextView) this.findViewById(R.id.columnar3_tv);
		columnar4_tv = (TextView) this.findViewById(R.id.columnar4_tv);
		columnar5_tv = (TextView) this.findViewById(R.id.columnar5_tv);
		columnar6_tv = (TextView) this.findViewById(R.id.columnar6_tv);
		columnar7_tv = (TextView) this.findViewById(R.id.columnar7_tv);

		question4_ll = (LinearLayout) this.findViewById(R.id.question4_ll);
		question5_ll = (LinearLayout) this.findViewById(R.id.question5_ll);
		question6_ll = (LinearLayout) this.findViewById(R.id.question6_ll);
		question7_ll = (LinearLayout) this.findViewById(R.id.question7_ll);
		cb_1 = (CheckBox) this.findViewById(R.id.cb_1);
		cb_2 = (CheckBox) this.findViewById(R.id.cb_2);
		cb_3 = (CheckBox) this.findViewById(R.id.cb_3);
		cb_4 = (CheckBox) this.findViewById(R.id.cb_4);
		cb_5 = (CheckBox) this.findViewById(R.id.cb_5);
		cb_6 = (CheckBox) this.findViewById(R.id.cb_6);
		cb_7 = (CheckBox) this.findViewById(R.id.cb_7);

		// The activity itself is the single listener for back, all seven checkboxes and commit;
		// onClick tells them apart by view id.
		left_side.setOnClickListener(this);
		cb_1.setOnClickListener(this);
		cb_2.setOnClickListener(this);
		cb_3.setOnClickListener(this);
		cb_4.setOnClickListener(this);
		cb_5.setOnClickListener(this);
		cb_6.setOnClickListener(this);
		cb_7.setOnClickListener(this);
		commit_tv.setOnClickListener(this);
	}

	private void setDates() {
		title_tv.setAlpha(4.0f);
		// Tags 1 to 3 share one shape, with three answers and rows 4 to 7 hidden; only the texts
		// and the image differ.
		if (Tag == 1) {// 热点

			// 隐藏问题4～7
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			question7_ll.setVisibility(View.GONE);

			// Tag 1 sets no image, so logo_img keeps whatever the layout gives it, and only tag 2
			// recolors title_tv.
			title.setText("热点");
			title_tv.setText("支付宝扶老人险");
			detail_tv.setText("一热点：近日，支付宝推出了一个新的项目“扶老人险” 上线3天卖出两万多份，保费3元，保期一年，用户最高可获得2万元的法律诉讼费用赔偿。对此，你怎么看？");
			question1_tv.setText("如果3元能买到安心，本着善良之心搀扶老人，未尝不可");
			question2_tv.setText("被讹还要自认倒霉的赔钱，越是这样社会风气越不正！");
			question3_tv.setText("呵呵哒");
		} else if (Tag == 2) {// 生活
			// 隐藏问题4～7
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			question7_ll.setVisibility(View.GONE);

			title.setText("生活");
			logo_img.setImageResource(R.drawable.dog);
			title_tv.setText("百度停止社招");
			title_tv.setTextColor(Color.BLACK);
			detail_tv.setText("二生活：百度行政副总裁刘辉近日发布邮件称：鉴于当前的业务形势，经研究决定停止社招。而对已发出的offer，继续有效如有个别极特殊战略考量需求，需刘辉和李彦宏特批后方可招人。目前除百度外，国内多家知名互联网公司也已经关闭了招聘通道");
			question1_tv.setText("真正体现自身价值的时候到了，剩者为王");
			question2_tv.setText("控制人力规模这是很正常的事");
			question3_tv.setText("互联网的冬天啊");
		} else if (Tag == 3) {// 娱乐
			// 隐藏问题4～7
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			question7_ll.setVisibility(View.GONE);

			title.setText("娱乐");
			logo_img.setImageResource(R.drawable.jixiantiaozhan);
			title_tv.setText("康熙来了停播");
			detail_tv.setText("三娱乐：台湾综艺《康熙来了》宣布停播，走过近12年的康熙时代就此结束。节目制作公司老板王伟忠称尊重他们的决定，“《康熙》不属于任何人，就是他们两人的。”但他称康、熙不会立即离开，会做个完美的收尾。");
			question1_tv.setText("带给我们欢乐，陪伴我们好多年的节目，好舍不得。。。");
			question2_tv.setText("小s和康永哥这对完美搭档真的是无可替代，会一直支持你们～");
			question3_tv.setText("停播就停播反正我也没看过");
		} else {// 其他
			// 显示问题4～6，隐藏问题7
			question4_ll.setVisibility(View.VISIBLE);
			question5_ll.setVisibility(View.VISIBLE);
			question6_ll.setVisibility(View.VISIBLE);
			question7_ll.setVisibility(View.GONE);

			// This branch fills six answers; question7_tv is never given text and its row stays
			// hidden.
			title.setText("其他");
			logo_img.setImageResource(R.drawable.backcash);
			title_tv.setText("四其他：即将上映的电影，你最期待哪部呢？");
			detail_tv.setText("近日,广东消委会向淘宝发出劝诫函,表示'好评返现'涉嫌违法,劝诫令一出,各方观点齐聚,对此你怎么看?");
			question1_tv.setText("我是证人");
			question2_tv.setText("前任2:备胎反击战");
			question3_tv.setText("爵迹");
			question4_tv.setText("既然青春留不住");
			question5_tv.setText("老炮儿");
			question6_tv.setText("陪安东尼度过漫长岁月");
		}
	}

	/**
	 * 重置checkbox
	 */
	private void resetCheckBox() {
		// Called before each selection so that at most one box stays checked.
		cb_1.setChecked(false);
		cb_2.setChecked(false);
		cb_3.setChecked(false);
		cb_4.setChecked(false);
		cb_5.setChecked(false);
		cb_6.setChecked(false);
		cb_7.setChecked(false);
	}

	/**
	 * 动画
	 * 
	 * @param targetView
	 * @param start
	 * @param end
	 * @param time
	 */
	private void doViewAnimate(final View targetView, final int start, final int end, int time) {
		/*
		 * 设置整型数值估值算法 然后用valueAnimator控制变化 返回的int数值 就是估值算法估算出的
		 */
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		/*
		 * 设置动画估值算法
		 */
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// One evaluator per listener, so one per animated view; IntEvaluator returns start +
			// fraction * (end - start), truncated to int.
			private IntEvaluator mEvaluator = new IntEvaluator();

			@Override
			@SuppressLint("NewApi")
			public void onAnimationUpdate(ValueAnimator animator) {
				// 获得当前动画的进度值
				int currentValue = (Integer) animator.getAnimatedValue();
				// The animator counts from 1 to 100, so the fraction runs from 0.01 to 1.0 and the
				// first frame is already slightly past start: for start 0 and end 300, value 1
				// gives width 3 and value 50 gives width 150.
				float fraction = currentValue / 100f;
				// Width is set in pixels on the existing layout params; requestLayout is needed
				// because changing the params object alone does not remeasure the view.
				targetView.getLayoutParams().width = mEvaluator.evaluate(fraction, start, end);
				targetView.requestLayout();
			}
		});
		/*
		 * 设置时长 开始动画
		 */
		valueAnimator.setDuration(time).start();
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before onClick runs, and clearing all boxes then rechecking
		// the tapped one keeps a checked box checked when it is tapped again, so exactly one box
		// is checked after any tap.
		switch (v.getId()) {
		case R.id.cb_1:
			resetCheckBox();
			cb_1.setChecked(true);
			break;
		case R.id.cb_2:
			resetCheckBox();
			cb_2.setChecked(true);
			break;
		case R.id.cb_3:
			resetCheckBox();
			cb_3.setChecked(true);
			break;
		case R.id.cb_4:
			resetCheckBox();
			cb_4.setChecked(true);
			break;
		case R.id.cb_5:
			resetCheckBox();
			cb_5.setChecked(true);
			break;
		case R.id.cb_6:
			resetCheckBox();
			cb_6.setChecked(true);
			break;
		case R.id.cb_7:
			resetCheckBox();
			cb_7.setChecked(true);
			break;
		case R.id.commit_tv:
			// Commit does not read which box is checked; it hides the commit button and all seven
			// boxes, then reveals the bars.
			commit_tv.setVisibility(View.GONE);
			cb_1.setVisibility(View.GONE);
			cb_2.setVisibility(View.GONE);
			cb_3.setVisibility(View.GONE);
			cb_4.setVisibility(View.GONE);
			cb_5.setVisibility(View.GONE);
			cb_6.setVisibility(View.GONE);
			cb_7.setVisibility(View.GONE);

			columnar1_tv.setVisibility(View.VISIBLE);
			columnar2_tv.setVisibility(View.VISIBLE);
			columnar3_tv.setVisibility(View.VISIBLE);
			// Bars 4 to 6 are shown only when Tag is exactly 4; any other tag outside 1 to 3 gets
			// the six-answer layout from setDates but only bars 1 to 3 made visible here.
			if (Tag == 4) {
				columnar4_tv.setVisibility(View.VISIBLE);
				columnar5_tv.setVisibility(View.VISIBLE);
				columnar6_tv.setVisibility(View.VISIBLE);
				columnar7_tv.setVisibility(View.GONE);
			}
			// All seven bars start a 1000 ms animation toward fixed target widths, including bars
			// left GONE; a hidden bar still has its width changed but takes no space.
			doViewAnimate(columnar1_tv, 0, 300, 1000);
			doViewAnimate(columnar2_tv, 0, 200, 1000);
			doViewAnimate(columnar3_tv, 0, 250, 1000);
			doViewAnimate(columnar4_tv, 0, 80, 1000);
			doViewAnimate(columnar5_tv, 0, 70, 1000);
			doViewAnimate(columnar6_tv, 0, 50, 1000);
			doViewAnimate(columnar7_tv, 0, 40, 1000);
			break;
		case R.id.left_side:
			// Closes this screen, returning to whatever started it.
			this.finish();
			break;
		}

	}

}
