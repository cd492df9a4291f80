/*
 * Shows a group-buy screen for nearby trips that only sets its title and closes when the back
 * control is tapped. onCreate inflates the layout, then initViews finds the title and back views
 * and registers this activity as the click listener, and setDates fills the title.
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
 * 功能：周边游--》团购
 */
public class TravelAroundGroupbuyActivity extends Activity implements OnClickListener{
	
	private TextView title;
	private ImageView left_side;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the education info layout, which must contain views with the ids title and
		// left_side; otherwise initViews gets null and throws on setOnClickListener.
		setContentView(R.layout.home_smartlife_education_info_activity);
		initViews();
		setDates();
	}
	
	/**
	 * 方法名称:initViews
	 * 功能：初始化控件
	 * 返回值：void
	 */
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		
		left_side.setOnClickListener(this);
	}
	
	/**
	 * 方法名称:setDates
	 * 功能：设置数据
	 * 返回值：void
	 */
	private void setDates(){
		title.setText("周边游团购");
	}

	@Override
	public void onClick(View v) {
		// Only left_side is registered with this listener, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}
}
