/*
 * Gives CommonActivity only a title and the feedback layout; the view, setup and click hooks are
 * empty, so the screen shows that layout with no behaviour of its own.
 */
package com.view.mine.setting;

import android.view.View;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;

/**
 * 意见反馈：填写反馈内容
 */
public class FeedBackActivity extends CommonActivity {

	@Override
	protected String getActivityTitle() {
		return "意见反馈";
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.dialog_feedback_layout;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initialized() {
	}

	@Override
	public void onClick(View v) {
	}
}
