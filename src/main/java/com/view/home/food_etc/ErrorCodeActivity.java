/*
 * Shows a screen titled "扫描结果" (scan result) with body text taken from the launching intent's
 * "info" extra. The left icon acts as a back button.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class ErrorCodeActivity extends Activity {
	private ImageView left_side;
	private TextView title;
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_food_etc_error_code_activity);
		init();
	}

	private void init() {
		this.left_side = (ImageView) super.findViewById(R.id.left_side);
		// Tapping the left icon finishes the activity and returns to the screen that started it.
		this.left_side.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.title = (TextView) super.findViewById(R.id.title);
		title.setText("扫描结果");
		this.tv_info = (TextView) super.findViewById(R.id.tv_info);
		// A missing "info" extra shows an empty string rather than passing null to setText.
		tv_info.setText(getIntent().getStringExtra("info") == null ? "" : getIntent().getStringExtra("info"));
	}

}
