/*
 * Shows a detail screen with a fixed title, where the back arrow closes the activity and the info
 * image opens TravelAroundGroupbuyActivity. onCreate inflates the layout, looks up the views, then
 * makes this activity their click listener; the lookup must come first or the listener calls would
 * hit null fields.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class TravelAroundItemActivity extends Activity implements
		View.OnClickListener {

	private TextView title;
	private ImageView iv_info;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_around_item_layout);
		initView();
		initListener();
	}

	private void initListener() {
		left_side.setOnClickListener(this);
		iv_info.setOnClickListener(this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		iv_info = (ImageView) findViewById(R.id.iv_info);
		left_side = (ImageView) findViewById(R.id.left_side);
		title.setText("周边游详情");
	}

	@Override
	public void onClick(View v) {
		// Dispatch on the clicked view's id; any id other than the two registered ones is ignored.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.iv_info:
			Intent i = new Intent(TravelAroundItemActivity.this,
					TravelAroundGroupbuyActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
