/*
 * Shows the massage screen under a set title, with two actions: the booking button opens
 * TailorPayCheckActivity and the back image closes this activity. initVeiws looks up the views and
 * registers this activity as their click listener. setDates runs afterwards because it writes to
 * the title view.
 */
package com.view.home.personal_tailor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 推拿按摩界面
 * */
public class TuinaActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private Button btn_booking_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_personal_tailor_tuina_activity);
		initVeiws();
		setDates();
	}

	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		btn_booking_order = (Button) findViewById(R.id.btn_booking_order);
		btn_booking_order.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("推拿按摩");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booking_order:
			// 跳转到订单信息界面
			Intent intent = new Intent(this,
					TailorPayCheckActivity.class);
			// No package name or price extras are attached, unlike the nail screen, so the started
			// activity receives an intent with no extras.
			startActivity(intent);
			break;
		case R.id.left_side:
			// Ends only this activity, which returns the user to the screen that launched it.
			finish();
			break;
		}
	}
}
