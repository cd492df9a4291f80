/*
 * Shows a fixed-title promotion screen whose only action is a back arrow that closes the activity.
 * onCreate sets the layout, then initViews looks up the views and registers this activity as the
 * click listener.
 */
package com.view.mine.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class MyExpandActivity extends Activity implements View.OnClickListener{
	
	private TextView title;
	private ImageView left_side ,expand_qrcode_img;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_myexpand_activity);
		
		initViews();
	}


	private void initViews() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("我的推广");
		left_side = (ImageView) this.findViewById(R.id.left_side);
		expand_qrcode_img = (ImageView) this.findViewById(R.id.expand_qrcode_img);
		left_side.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing returns to the previous screen in the task.
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}
}
