/*
 * Builds a shared screen frame: a back image that closes the activity, a title text, and a content
 * area into which each subclass's own layout is inflated. onCreate sets up the frame, then calls
 * the subclass hooks in a fixed order: title, layout id, initViews, initialized. On pause, stop
 * and destroy, any dialog shown through DialogUtils is hidden first.
 */
package com.lorletia.zeaken.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.DialogUtils;

public abstract class CommonActivity extends BaseActivity {
	protected ImageView left_side;
	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseAcvivityView();
	}

	private void initBaseAcvivityView() {
		setContentView(R.layout.activity_base_base_activity);

		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		// The title is fetched twice; a null or empty title leaves whatever text the frame layout
		// already sets.
		if (!TextUtils.isEmpty(getActivityTitle())) {
			title.setText(getActivityTitle());
		}
		// The subclass's views only exist after this inflation, so initViews must come after it.
		initSetMainContentView(getMainLayoutId());
		initViews();
		initialized();
	}

	protected void initSetMainContentView(int contentLayoutId) {
		RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_content);
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(contentLayoutId, rlContent, false);
		rlContent.addView(v);
	}

	protected abstract String getActivityTitle();

	protected abstract int getMainLayoutId();

	protected abstract void initViews();

	protected abstract void initialized();

	@Override
	protected void onPause() {
		DialogUtils.hideDialog();
		super.onPause();
	}

	@Override
	protected void onStop() {
		DialogUtils.hideDialog();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		DialogUtils.hideDialog();
		super.onDestroy();
	}
}
