/*
 * Loads the address from the starting intent's "url" extra into a WebView and shows its "title"
 * extra in the title bar; links open inside the same WebView, and onClick does nothing.
 */
package com.view.home.food_etc;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;

/**
 * 网页页面：显示启动者放在intent里的网址（url），标题栏显示标题（title）
 */
public class WebActivity extends CommonActivity {
	private WebView webView;

	@Override
	protected String getActivityTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_web_activity;
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		//在本页面内打开链接
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initialized() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
	}
}
