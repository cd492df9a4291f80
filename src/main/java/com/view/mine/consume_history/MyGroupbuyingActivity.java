package com.view.mine.consume_history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class MyGroupbuyingActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageView left_side;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_mygroupbuy_activity);
		initViews();
		setDates();
	}
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
	}
	private void setDates() {
		title.setText("我的团购");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side://点击左侧返回按钮
			finish();
			break;

		default:
			break;
		}
	}

}
