/*
 * Shows a screen with a back icon and three fee rows, all sent to one click handler; onCreate
 * inflates the layout, wires the views, then sets the title, and every click ends by showing a
 * short toast.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;

public class LifeRechargeActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;
	private LinearLayout gasfee_ll;
	private LinearLayout watercharge_ll;
	private LinearLayout energycharge_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_liferecharge_activity);
		initViews();
		setDates();
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout and setDates
	 * relies on title being set here.
	 */
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		gasfee_ll = (LinearLayout) findViewById(R.id.gasfee_ll);
		watercharge_ll = (LinearLayout) findViewById(R.id.watercharge_ll);
		energycharge_ll = (LinearLayout) findViewById(R.id.energycharge_ll);
		left_side.setOnClickListener(this);
		gasfee_ll.setOnClickListener(this);
		watercharge_ll.setOnClickListener(this);
		energycharge_ll.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("生活缴费");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon has its own case, which finishes the activity; the three fee rows
		// fall to default.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
		Toast.makeText(getApplicationContext(), "开发中!!!", Toast.LENGTH_SHORT)
				.show();
	}
}
