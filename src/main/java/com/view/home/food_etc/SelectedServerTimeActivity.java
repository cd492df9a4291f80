/*
 * Lets the user pick a service day and an hourly slot, then returns both to the calling screen and
 * saves them in preferences. initView binds views and creates the empty time list, initData fills
 * it with slots and labels four day rows with dates from the device calendar, and initListener
 * attaches the clicks. Tapping a day row opens a popup grid of hours; an item click sets a day
 * word (or a weekday name for the fourth row) plus the hour, and rebound validates, saves, returns
 * the result and finishes. The returned day is that word, not the calendar date shown on the row.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.GridViewAdapter;
import com.lorletia.zeaken.utils.SharedPrefarence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectedServerTimeActivity extends Activity implements
		View.OnClickListener {
	private TextView title, tv_data_today, tv_data_tomorrow,
			tv_data_the_dat_after_tomorrow, tv_data_week, tv_week;
	private LinearLayout layout_today, layout_tomorrow,
			layout_the_dat_after_tomorrow, layout_date, linearLayout_date;
	private ImageView left_side;
	private PopupWindow pop;
	private View popupView;
	private GridView mGridView;
	private List<String> timeList;
	/**
	 * Set to true once localInfo passes; never reset here.
	 */
	private boolean isTimeInfo = false;

	/**
	 * Index 0 is Sunday, matching the 0–6 range returned by getCurrentDayOfWeek.
	 */
	private String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private GridViewAdapter timeAdapter;
	public static final String SHARED_TIME = "SelectedServerTimeActivity";
	public static final String KEY_DATE_INFO = "KEY_DATE_INFO";
	public static final String KEY_TIME_INFO = "KEY_TIME_INFO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_server_time_layout);
		initView();
		// initView must come first, because it creates the timeList that getTimes appends to.
		initData();
		initListener();
	}

	/**
	 * Appends eight hourly slots, 10:00 through 17:00, to the existing timeList; a second call
	 * would append them again.
	 */
	private List<String> getTimes() {
		timeList.add("10:00");
		timeList.add("11:00");
		timeList.add("12:00");
		timeList.add("13:00");
		timeList.add("14:00");
		timeList.add("15:00");
		timeList.add("16:00");
		timeList.add("17:00");
		return timeList;
	}

	private void initListener() {
		left_side.setOnClickListener(this);
		layout_today.setOnClickListener(this);
		layout_tomorrow.setOnClickListener(this);
		layout_the_dat_after_tomorrow.setOnClickListener(this);
		layout_date.setOnClickListener(this);
	}

	private void initData() {
		title.setText("服务时间");
		timeList = getTimes();
		timeAdapter = new GridViewAdapter(this, timeList);
		tv_data_today.setText(getCurrentDayofMonthString(getCurrentDayOfMonth()));
		// Days past the end of the month roll into the next month inside
		// getCurrentDayofMonthString.
		tv_data_tomorrow.setText(getCurrentDayofMonthString(getCurrentDayOfMonth() + 1));
		tv_data_the_dat_after_tomorrow.setText(getCurrentDayofMonthString(getCurrentDayOfMonth() + 2));
		tv_data_week.setText(getCurrentDayofMonthString(getCurrentDayOfMonth() + 3));
		// Weekday three days ahead: for example, Friday is 5, and (5 + 3) % 7 = 1 selects the
		// Monday entry.
		tv_week.setText(weekdays[(getCurrentDayOfWeek() + 3) % 7]);
		Log.d("my", getCurrentDayOfWeek() + "");
	}

	public int getCurrentDayOfWeek() {
		// 获取今天是星期几（0 为星期日）
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 yields 0–6.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public String getCurrentDayofMonthString(int day) {
		// 超出本月天数时顺延到下个月
		Calendar calendar = Calendar.getInstance();
		// The default lenient Calendar carries overflow forward: in a 30-day month, day 32 becomes
		// the 2nd of the next month. The pattern gives a two-digit month and an unpadded day.
		calendar.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat f = new SimpleDateFormat("MM月d日");
		return f.format(calendar.getTime());
	}

	public int getCurrentDayOfMonth() {
		// 获取今天是本月的第几天
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		left_side = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_data_today = (TextView) findViewById(R.id.tv_data_today);
		tv_data_tomorrow = (TextView) findViewById(R.id.tv_data_tomorrow);
		tv_data_the_dat_after_tomorrow = (TextView) findViewById(R.id.tv_data_the_dat_after_tomorrow);
		tv_data_week = (TextView) findViewById(R.id.tv_data_week);
		layout_today = (LinearLayout) findViewById(R.id.layout_today);
		layout_tomorrow = (LinearLayout) findViewById(R.id.layout_tomorrow);
		layout_the_dat_after_tomorrow = (LinearLayout) findViewById(R.id.layout_the_dat_after_tomorrow);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		linearLayout_date = (LinearLayout) findViewById(R.id.linearLayout_date);
		timeList = new ArrayList<String>();
	}

	/**
	 * Toasts for an empty date first, then for an empty time, and sets the flag only when neither
	 * check fires.
	 */
	private boolean localInfo() {

		if ("".equals(date)) {
			Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
		} else if ("".equals(time)) {
			Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
		} else {
			isTimeInfo = true;
		}
		return isTimeInfo;
	}

	/**
	 * Runs after every grid pick: closes the popup, validates, and on success returns date and
	 * time as extras, saves them under SHARED_TIME, and closes the screen.
	 */
	private void rebound() {
		pop.dismiss();
		localInfo();
		if (isTimeInfo) {
			Intent intent = new Intent();
			intent.putExtra(KEY_DATE_INFO, date);
			intent.putExtra(KEY_TIME_INFO, time);
			SharedPrefarence.save(SHARED_TIME, KEY_DATE_INFO, date);
			SharedPrefarence.save(SHARED_TIME, KEY_TIME_INFO, time);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Chosen day label and hour, set together by the grid item click handlers just before rebound.
	 */
	private String date;
	private String time;

	@Override
	public void onClick(View v) {
		popupView = getLayoutInflater().inflate(
				R.layout.home_personal_tailor_tuina_serverlocal_popwindow,
				null);
		pop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		// The popup drops down below the date row area; its background drawable is set after it is
		// already showing.
		pop.showAsDropDown(linearLayout_date);
		pop.setBackgroundDrawable(new BitmapDrawable());
		mGridView = (GridView) popupView.findViewById(R.id.gv);
		switch (v.getId()) {
		case R.id.left_side:
			pop.dismiss();
			finish();
			break;
		case R.id.layout_today:
			mGridView.setAdapter(timeAdapter);
				// All four day rows share the same adapter and handler shape and differ only in
				// the date label they store.
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					date =  "今天";
					time = timeList.get(position);
					rebound();
					}
				});
			break;
		case R.id.layout_tomorrow:
			 mGridView.setAdapter(timeAdapter);
			 mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
						 date = "明天";
						time = timeList.get(position);
						rebound();
					}
				});
			break;
		case R.id.layout_the_dat_after_tomorrow:
			 mGridView.setAdapter(timeAdapter);
			 mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
						 date = "后天";
						time = timeList.get(position);
						rebound();
					}
				});
			break;
		case R.id.layout_date:
			mGridView.setAdapter(timeAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Uses the same weekday formula as tv_week in initData, so the returned label
					// matches the fourth row.
					date = weekdays[(getCurrentDayOfWeek() + 3) % 7];
					time = timeList.get(position);
					rebound();
				}
			});
			break;

		}
	}

}
