/*
 * A ListView whose rows are whole months built in code; each item is a Calendar for the first day
 * of a month, counted from the current month. Each row holds a title, a weekday header and day
 * cells, and days before today in the current month are greyed and ignore taps. setController must
 * be called before the list can show anything, because it supplies the last year and also attaches
 * the adapter.
 */
package com.lorletia.zeaken.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.zeaken.base.DatePickerController;

import java.util.Calendar;

/**
 * 选日期的日历：从本月起一个月一段，排到getMaxYear()那年的12月；
 * 点某一天交给DatePickerController（月份从0起），今天以前的日子不能选
 */
public class DayPickerView extends ListView {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Supplies the year limit and receives taps; set only through setController.
	 */
	private DatePickerController mController;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setController(DatePickerController controller) {
		mController = controller;
		setAdapter(new MonthAdapter());
	}

	private class MonthAdapter extends BaseAdapter {
		/**
		 * Captured once when the adapter is made, so the greyed-out days stay as they were if the
		 * list stays open past midnight.
		 */
		private final Calendar today = Calendar.getInstance();

		@Override
		public int getCount() {
			// Counts the months from now through December of the max year: with month index 4 and
			// a max year one above the current one, 1 * 12 + 12 - 4 = 20 rows.
			return (mController.getMaxYear() - today.get(Calendar.YEAR)) * 12 + 12 - today.get(Calendar.MONTH);
		}

		@Override
		public Object getItem(int position) {
			Calendar c = Calendar.getInstance();
			// clear() drops the time fields so c is midnight on day 1, and add() rolls the year
			// over: position 9 from November lands on August of the next year.
			c.clear();
			c.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
			c.add(Calendar.MONTH, position);
			return c;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			Calendar month = (Calendar) getItem(position);
			final int year = month.get(Calendar.YEAR);
			final int m = month.get(Calendar.MONTH);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setText(year + "年" + (m + 1) + "月");
			layout.addView(title);
			LinearLayout row = newRow(context, layout);
			for (String w : WEEK) {
				addCell(row, w);
			}
			// 第一行前面空出1号之前的星期
			row = newRow(context, layout);
			// DAY_OF_WEEK of the 1st minus SUNDAY gives 0 to 6 blank cells; a month that starts on
			// a Wednesday gets 3.
			int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			for (int i = 0; i < offset; i++) {
				addCell(row, "");
			}
			// Only the current month disables days; later months are fully selectable.
			boolean thisMonth = year == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH);
			int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int day = 1; day <= days; day++) {
				// A new row starts when the current one already holds seven cells.
				if (row.getChildCount() == 7) {
					row = newRow(context, layout);
				}
				TextView cell = addCell(row, String.valueOf(day));
				if (thisMonth && day < today.get(Calendar.DAY_OF_MONTH)) {
					cell.setEnabled(false);
					cell.setTextColor(Color.GRAY);
					continue;
				}
				// Copying day into a final local lets each click listener keep its own cell's
				// value.
				final int d = day;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// m is the zero-based Calendar month, so a tap in March passes 2.
						mController.onDayOfMonthSelected(year, m, d);
					}
				});
			}
			// Pads the last row with blanks so its cells keep the same width as those of full
			// rows.
			while (row.getChildCount() < 7) {
				addCell(row, "");
			}
			return layout;
		}

		private LinearLayout newRow(Context context, LinearLayout parent) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			parent.addView(row);
			return row;
		}

		private TextView addCell(LinearLayout row, String text) {
			TextView cell = new TextView(row.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
			cell.setText(text);
			// Zero width with weight 1 makes each cell an equal seventh of a seven-cell row.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return cell;
		}
	}
}
