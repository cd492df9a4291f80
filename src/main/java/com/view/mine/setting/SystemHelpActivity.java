/*
 * Shows a titled help page whose one text view gets a fixed sentence pointing users to the
 * feedback screen. helpContent is found in initViews and filled in initialized, so this relies on
 * CommonActivity calling them in that order.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;

/**
 * 系统帮助
 */
public class SystemHelpActivity extends CommonActivity {
	private TextView helpContent;

	@Override
	protected String getActivityTitle() {
		return "系统帮助";
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.mine_setting_system_help_activity;
	}

	@Override
	protected void initViews() {
		helpContent = (TextView) findViewById(R.id.help_content);
	}

	@Override
	protected void initialized() {
		helpContent.setText("使用中遇到问题，可以在“设置-意见反馈”中告诉我们。");
	}

	@Override
	public void onClick(View v) {
	}
}
