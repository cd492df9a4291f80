/*
 * Fills in the CommonActivity hooks to show a titled page with the app name and current version.
 * initViews finds the text view, and initialized writes into it, so it relies on that call order.
 * The page has no clickable behaviour.
 */
package com.view.mine.setting;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.utils.UpdateVersiom;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutUsActivity extends CommonActivity {
	private TextView versionName;

	@Override
	protected String getActivityTitle() {
		return "关于我们";
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.mine_setting_about_us_activity;
	}

	@Override
	protected void initViews() {
		versionName = (TextView) findViewById(R.id.versionname_tv);
	}

	@Override
	protected void initialized() {
		String version = new UpdateVersiom(this, new Handler(), null, 2, 1).getOldVersion();
		// Only getOldVersion is used from that object. The text reads as the app name, a space,
		// "v" and the version.
		versionName.setText(getString(R.string.app_name) + " v" + version);
	}

	@Override
	public void onClick(View v) {
	}
}
