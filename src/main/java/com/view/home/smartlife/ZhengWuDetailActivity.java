/*
 * Shows a detail screen for one item passed in by intent: onCreate inflates the layout, initViews
 * binds views and wires the back button, then setDates fills them from the intent's extras.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 政务详情界面
 *
 */
public class ZhengWuDetailActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private TextView title_tv;
	private TextView detail_tv;
	private ImageView left_side;
	private Intent intent;
	private ImageView title_img;
	private int tag;//标识政务新闻
	private int position;//标识新闻条目
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_zhengwudetail_activity);
		initViews();
		// Must run after initViews, because it writes into the views bound there.
		setDates();
	}

	private void initViews() {
		left_side = (ImageView)findViewById(R.id.left_side);
		title = (TextView)findViewById(R.id.title);
		title_img = (ImageView)findViewById(R.id.title_img);
		title_tv = (TextView)findViewById(R.id.title_tv);
		detail_tv = (TextView)findViewById(R.id.detail_tv);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("政务");
		intent = getIntent();
		// The launching intent must carry extras holding title, detail, tag and position.
		title_tv.setText(intent.getExtras().getString("title"));
		detail_tv.setText(intent.getExtras().getString("detail"));
		tag = intent.getExtras().getInt("tag");
		position = intent.getExtras().getInt("position");
		// Tags 1 to 3 each pick an image pair, and position 0 takes the first image, any other the
		// second, e.g. tag 2 with position 5 shows zhengfu2. Other tags leave title_img unchanged.
		switch (tag) {
		case 1:
			if(position == 0){
				title_img.setImageResource(R.drawable.gonggao1);
			}else{
				title_img.setImageResource(R.drawable.gonggao2);
			}
			break;
		case 2:
			if(position == 0){
				title_img.setImageResource(R.drawable.zhengfu1);
			}else{
				title_img.setImageResource(R.drawable.zhengfu2);
			}
			break;
		case 3:
			if(position == 0){
				title_img.setImageResource(R.drawable.quxian1);
			}else{
				title_img.setImageResource(R.drawable.quxian2);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			// Closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
}
