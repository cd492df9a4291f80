/*
 * Lets the user pick a day in a DayPickerView and returns it to the caller as text. The caller
 * supplies a "title" extra, which becomes the header text and the key of the result extra. The
 * activity is the picker's controller: it sets the last selectable year and receives the selected
 * day, which ends the activity.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.DatePickerController;
import com.lorletia.zeaken.widget.DayPickerView;

import java.util.Calendar;

/**
 * 
 * 
 * @方法描述:选择日期
 * 
 */
public class SelectDateActivity extends CommonActivity implements
		DatePickerController {
	private DayPickerView dayPickerView;
	/**
	 * Doubles as the header text and as the key under which the chosen date is returned.
	 */
	private String title;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected String getActivityTitle() {
		return "选择日期";
	}

	@Override
	protected void initViews() {
		dayPickerView = (DayPickerView) this.findViewById(R.id.calendar);
		// Routes the picker's getMaxYear and onDayOfMonthSelected calls to this activity.
		dayPickerView.setController(this);

	}

	@Override
	protected void initialized() {
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		super.title.setText(title);
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_select_date;
	}

	@Override
	public int getMaxYear() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// The picker allows dates up to the end of next calendar year.
		return year + 1;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		// The month is shifted by one and nothing is zero-padded, so year y, month 0, day 5
		// becomes "y-1-5".
		String date = year + "-" + (month + 1) + "-" + day;
		Intent i = new Intent();
		// The caller reads the result under the same title string it sent in.
		i.putExtra(title, date);
		setResult(RESULT_OK, i);
		finish();
	}

}
