/*
 * Shows a fixed page titled 教育培训 from its layout; its only behaviour is the back image, which
 * finishes the activity.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 功能：智慧生活--》教育培训
 */
public class EducationalTrainingActivity extends Activity implements OnClickListener {

	private TextView title;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_education_info_activity);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		title.setText("教育培训");
	}

	@Override
	public void onClick(View v) {
		// Only left_side has this listener, so the default branch is never reached from this
		// layout.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
}
