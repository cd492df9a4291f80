/*
 * Displays the system settings layout and sets its title. initViews must run before setDates,
 * since setDates writes to the title view that initViews looks up.
 */
package com.view.mine.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class SystemSetingActivity extends Activity {
     
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting_systemseting_activity);
		initViews();
		setDates();
	}
	
	private void initViews(){
		title=(TextView) findViewById(R.id.title);
	}
	
	private void setDates(){
		title.setText("系统设置");
	}
}
