/*
 * Search screen with a back icon that closes the activity and a search button that only shows a
 * toast; no search is performed.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;

public class SearchActivity extends Activity implements View.OnClickListener {

	private TextView search_tv;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_layout);
		initViews();
	}

	/**
	 * Runs after setContentView in onCreate; otherwise findViewById would find no views.
	 */
	private void initViews() {
		search_tv = (TextView) findViewById(R.id.search_btn);
		left_side = (ImageView) findViewById(R.id.left_side);

		left_side.setOnClickListener(this);
		search_tv.setOnClickListener(this);
	}

	private void setDates() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.search_btn:
			// The application context is enough for a toast and does not hold on to this activity.
			Toast.makeText(getApplicationContext(), "后台正在努力开发中!!!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
