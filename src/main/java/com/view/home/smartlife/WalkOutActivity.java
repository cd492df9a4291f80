/*
 * Shows a screen with a fixed title where the back arrow finishes the activity. onCreate inflates
 * the layout, finds the views and wires the listener, then sets the title, so setDates relies on
 * initVeiws having filled the title field.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class WalkOutActivity extends Activity implements View.OnClickListener {
	/** 标题 */
	private TextView title;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkout);
		initVeiws();
		setDates();
	}

	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("出行");
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}

	}

}
