/*
 * Shows a fixed screen whose only runtime step is setting the title text.
 */
package com.view.mine.member;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class RebateDetailActivity extends Activity{

	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebatedetail);
		initViews();
		setDates();
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
	}
	
	/**
	 * initViews must run first so that title is bound before setText.
	 */
	private void setDates(){
		title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8");
	}

}
