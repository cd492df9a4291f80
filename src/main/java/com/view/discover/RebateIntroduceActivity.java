/*
 * Displays an introduction page in a WebView, with a back button. onCreate inflates the layout,
 * initViews binds the back listener and configures the WebView, then setDates sets the title and
 * loads the page.
 */
package com.view.discover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 返利介绍
 */
public class RebateIntroduceActivity extends Activity implements View.OnClickListener {

	private ImageView left_side;
	private WebView entroduce_wb;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_rebateintroduce_activity);
		initViews();
		setDates();
	}

	/**
	 * The WebView settings are applied before setDates calls loadUrl, so the first page loads with
	 * JavaScript and zoom controls enabled.
	 */
	private void initViews() {
		title = (TextView) this.findViewById(R.id.title);
		left_side = (ImageView) this.findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		entroduce_wb = (WebView) this.findViewById(R.id.entroduce_wb);
		entroduce_wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		entroduce_wb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
		entroduce_wb.getSettings().setJavaScriptEnabled(true);// 设置'可执行JavaScript脚本'（这里要写成true，才能执行Js代码）
		entroduce_wb.getSettings().setSupportMultipleWindows(true);// 多窗口
	}

	private void setDates() {
		title.setText("智返利");
		entroduce_wb.loadUrl("http://www.rebate-site.example/m/index.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image ends this activity.
		case R.id.left_side:
			this.finish();
			break;
		}

	}
}
