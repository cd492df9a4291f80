/*
 * Drives a settings screen. onCreate binds the layout's views and registers this activity as the
 * click listener for every row and button. onResume refreshes the title, the version label and
 * whether the logout button shows, based on a stored login state. Row clicks start other
 * activities, run an update check, or call the logout service. A successful logout clears the
 * application's login through MyApplication, stores login state 3, opens LoginActivity and closes
 * this screen.
 */
package com.view.mine.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.view.mine.person_info.LoginActivity;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.UpdateVersiom;

public class SettingActivity extends Activity implements View.OnClickListener {
	private LinearLayout messageReminder, systemHelp, checkUpdate, aboutUs,
			feedback;
	private Button logout;
	private ImageView back;
	private TextView title, versionname_tv;
	private UpdateVersiom update;
	private SharedPrefarence prefarence;
	/**
	 * Read from preferences on every resume. Only the value 2 makes the logout button visible.
	 */
	private int loginState;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_setting_main_activity);
		initViews();
		initListener();
		
	}

	private void initViews() {
		// Created once with arguments 2 and 1 and kept only for reading the version name shown in
		// versionname_tv. The update-check row builds its own instance instead.
		update = new UpdateVersiom(this, new Handler(), new ProgressDialog(
				this), 2, 1);
		app=(MyApplication)getApplication();
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		versionname_tv = (TextView) findViewById(R.id.versionname_tv);
		messageReminder = (LinearLayout) findViewById(R.id.message_reminder);
		systemHelp = (LinearLayout) findViewById(R.id.system_help);
		checkUpdate = (LinearLayout) findViewById(R.id.check_update);
		aboutUs = (LinearLayout) findViewById(R.id.about_us);
		feedback = (LinearLayout) findViewById(R.id.feedback);
		prefarence = new SharedPrefarence(this);
		logout = (Button) findViewById(R.id.logout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Status is refreshed here rather than in onCreate, so returning from another screen picks
		// up a stored login state that changed while this screen was in the background.
		initStatus();
	}

	private void initStatus() {
		// Any stored value other than 2, such as the 3 written after logout, hides the logout
		// button.
		loginState = SharedPrefarence.getIsFirstLogin("LoginTimes");
		title.setText("设置");
		versionname_tv.setText(update.getOldVersion());
		if (loginState == 2) {
			logout.setVisibility(View.VISIBLE);
		} else {
			logout.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		messageReminder.setOnClickListener(this);
		systemHelp.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		feedback.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.message_reminder:
			Intent messageIntent = new Intent(this, MessageSettingActivity.class);
			startActivity(messageIntent);
			break;
		case R.id.system_help:
			Intent systemHelpIntent = new Intent(this,
					SystemHelpActivity.class);
			startActivity(systemHelpIntent);
			break;
		case R.id.about_us:
			Intent aoubtUsIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aoubtUsIntent);
			break;
		case R.id.feedback:
			Intent intent=new Intent(getApplicationContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.check_update:
			// A fresh instance with arguments 1 and 2 is built on each click. Only getOldVersion
			// is called on it, and its return value is not used here.
			UpdateVersiom updateVersiom = new UpdateVersiom(this, new Handler(), new ProgressDialog(
					this), 1, 2);
			updateVersiom.getOldVersion();
			break;
		case R.id.logout:
			NetDataUtils.logout(new CallbackInterface.CallbackBooleanResult() {
				
				@Override
				public void response(Boolean result) {
					// A null result shows no toast and changes nothing. Only true runs the logout
					// steps, while false just shows a failure toast.
					if(null!=result){
						if(result){
							Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
							app.loginOut();
							// Writing state 3 means initStatus would hide the logout button if
							// this screen were shown again.
							new SharedPrefarence(getApplicationContext()).saveIsFirstLogin(3);
							Intent loginIntent=new Intent(getApplicationContext(),LoginActivity.class);
							loginIntent.putExtra("whereFrom", "logout");
							startActivity(loginIntent);
							// Finishing after starting the login screen removes this settings
							// screen from the back stack.
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "注销失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private void showFeedbackDialog() {
		// setup view
		View view = getLayoutInflater()
				.inflate(R.layout.dialog_feedback_layout, null);
		final EditText text = (EditText) view.findViewById(R.id.feedback_content);
		AlertDialog feedbackDialog = new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		feedbackDialog.show();

	}
}
