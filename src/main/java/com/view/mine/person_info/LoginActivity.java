/*
 * Login screen that checks the phone number and password are filled in, then sends them with the
 * device IMEI to NetDataUtils.login while a progress dialog shows. A non-null UserBean in the
 * callback is stored in the application, the login flag 2 is saved, and the activity finishes with
 * result code LOGIN_REQUEST. A null bean means wrong credentials and leaves the screen open.
 * Register and forgot-password open their activities on top of this one without finishing it.
 */
package com.view.mine.person_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.utils.SharedPrefarence;

/**
 * 登录界面，由我的、注册、重置密码和设置(注销)打开，whereFrom说明从哪里来；
 * 可以从这里去注册和找回密码
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Sent back through setResult as the result code, not used as a request code.
	 */
	private static final int LOGIN_REQUEST = 101;
	private EditText mUserName_edt;
	private EditText mPassword_edt;
	private Button mLogin;
	private TextView mRegist;
	private TextView mForgetPassword;
	private ImageView mBack;
	private TextView mTitle;
	private MyApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set, so it runs ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_person_info_login_activity);
		initViews();
	}

	private void initViews() {
		mApplication = (MyApplication) getApplication();
		mUserName_edt = (EditText) findViewById(R.id.phone_number);
		mPassword_edt = (EditText) findViewById(R.id.password);
		mLogin = (Button) findViewById(R.id.btn_login);
		mRegist = (TextView) findViewById(R.id.regist);
		mForgetPassword = (TextView) findViewById(R.id.forget_password);
		mBack = (ImageView) findViewById(R.id.left_side);
		mTitle = (TextView) findViewById(R.id.title);
		mBack.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mRegist.setOnClickListener(this);
		mForgetPassword.setOnClickListener(this);
		mTitle.setText("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.onBackPressed();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.regist:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget_password:
			startActivity(new Intent(this, VerificationActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both fields are taken as typed, without trimming, so a field holding only spaces counts
		// as filled.
		final String userName = mUserName_edt.getText().toString();
		String passWord = mPassword_edt.getText().toString();
		// Checks run in order, so only the first empty field is reported and focused.
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(mApplication, "请输入手机号", Toast.LENGTH_SHORT).show();
			mUserName_edt.requestFocus();
		} else if (TextUtils.isEmpty(passWord)) {
			Toast.makeText(mApplication, "请输入密码", Toast.LENGTH_SHORT).show();
			mPassword_edt.requestFocus();
		} else {
			DialogUtils.showDialog(this, "正在登录");
			NetDataUtils.login(this, userName, passWord, mApplication.getIMEI(), new CallbackInterface.CallbackBean<UserBean>() {
				@Override
				public void response(UserBean t) {
					// The dialog is hidden before either branch, so it closes on success and on
					// failure.
					DialogUtils.hideDialog();
					if (t != null) {
						mApplication.login(t);
						// 2 表示已登录，我的和设置界面据此显示
						new SharedPrefarence(getApplicationContext()).saveIsFirstLogin(2);
						Toast.makeText(mApplication, "登录成功", Toast.LENGTH_SHORT).show();
						// 我的界面(AccountFragment.LOGIN_REQUEST)以此结果码刷新用户信息
						setResult(LOGIN_REQUEST);
						finish();
					} else {
						Toast.makeText(mApplication, "用户名或密码错误", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
