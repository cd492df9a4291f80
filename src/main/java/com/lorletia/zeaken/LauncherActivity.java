/*
 * Reads the stored "isFirst" flag and forwards to either the guide screen or the ad screen, then
 * closes itself.
 */
package com.lorletia.zeaken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorletia.zeaken.utils.SharedPreferencesUtils;

/**
 * 启动页：第一次运行进入引导页(GuidanceActivity)，以后进入广告页(AgentAdActivity)
 */
public class LauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default is true, so with nothing stored yet the launch counts as a first run.
		boolean isFirst = (Boolean) SharedPreferencesUtils.getParam(this, "isFirst", true);
		startActivity(new Intent(this, isFirst ? GuidanceActivity.class : AgentAdActivity.class));
		finish();
	}
}
