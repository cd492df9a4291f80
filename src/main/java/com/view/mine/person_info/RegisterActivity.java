/*
 * Registers a new account by phone number in three stages: the user requests an SMS code, the code
 * is checked with the server, and then a background thread submits the phone number, password,
 * referrer and saved city. The countdown timer locks the code button while a request is pending
 * and is reset if sending fails. Only a successful code check calls regist, whose thread reports
 * back through mHandler so that the result is handled on the UI thread.
 */
package com.view.mine.person_info;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorletia.zeaken.utils.MyCountDownTimer;
import com.lorletia.zeaken.utils.PhoneNumberUtils;
import com.lorletia.zeaken.utils.RegistUser;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText mUserName_edt;
	private EditText mCheckCode_edt;
	private EditText mPassword_edt;
	private EditText mRecommend_user;
	private Button mGetCheckCode;
	private Button mRegist;
	private ImageView mBack;
	private TextView mTitle;
	private MyCountDownTimer mCountDownTimer;
	private SharedPreferences mPreferences;
	private MyApplication mApplication;
	/**
	 * Message codes the registration thread posts to mHandler; only their being distinct matters.
	 */
	private static final int REGIST_SUCCESS = 111;
	private static final int REGIST_FAIL = 112;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_person_info_register_activity);
		initViews();
	}
	private void initViews()
	{
		mApplication = (MyApplication) getApplication();
		mUserName_edt = (EditText) findViewById(R.id.phone_number);
		mCheckCode_edt = (EditText) findViewById(R.id.checkc_code);
		mPassword_edt = (EditText) findViewById(R.id.password);
		mRecommend_user = (EditText) findViewById(R.id.recommend_user);
		mGetCheckCode = (Button) findViewById(R.id.get_check_code);
		mRegist = (Button) findViewById(R.id.btn_register);
		mBack = (ImageView) findViewById(R.id.left_side);
		mTitle = (TextView) findViewById(R.id.title);
		mBack.setOnClickListener(this);
		mGetCheckCode.setOnClickListener(this);
		mRegist.setOnClickListener(this);
		// 30 s cooldown on the "get code" button, ticking every second
		mCountDownTimer = new MyCountDownTimer(30000,1000){

			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left through integer division, e.g. 29400 ms remaining
				// displays 29.
				mGetCheckCode.setText(millisUntilFinished/1000+"秒");
				mGetCheckCode.setBackgroundResource(R.drawable.btn_detail_down);
				mGetCheckCode.setEnabled(false);
			}

			@Override
			public void onFinish() {
				mGetCheckCode.setText("获取验证码");
				mGetCheckCode.setBackgroundResource(R.drawable.btn_detail_up);
				mGetCheckCode.setEnabled(true);
			}
		};
		mTitle.setText("注册");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.onBackPressed();
			break;
		case R.id.get_check_code:
			getValidCode();
			break;
		case R.id.btn_register:
			check();
			break;
		default:
			break;
		}
	}
	private void getValidCode()
	{
		String phoneNum = mUserName_edt.getText().toString();
		if(TextUtils.isEmpty(phoneNum))
		{
			Toast.makeText(mApplication, "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		else if (!PhoneNumberUtils.isMobileNO(phoneNum)) {
			Toast.makeText(mApplication, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The timer starts before the network reply so the ticks disable the button and
			// further taps cannot send repeated requests while waiting.
			mCountDownTimer.start();
			mCheckCode_edt.requestFocus();
			NetDataUtils.getValidCode(phoneNum, new CallbackInterface.CallbackSBResult() {
				@Override
				public void response(Boolean bResult, String sResult) {
					if (bResult) {
						Toast.makeText(mApplication, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mApplication, sResult,Toast.LENGTH_SHORT).show();
						// cancel only stops the ticks and does not call onFinish, so it is called
						// by hand to restore the button's label, background and enabled state.
						mCountDownTimer.cancel();
						mCountDownTimer.onFinish();
					} 
				}
			});
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops pending ticks so they no longer update the button after the activity is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	private void check()
	{
		final String phoneNum = mUserName_edt.getText().toString();
		String code = mCheckCode_edt.getText().toString();
		// Checks run in order and stop at the first empty field, moving focus to it; the referrer
		// field is optional and is never checked.
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(mApplication, "请输入手机号", Toast.LENGTH_SHORT).show();
			mUserName_edt.requestFocus();
		}
		else if(TextUtils.isEmpty(code))
		{
			Toast.makeText(mApplication, "请输入验证码", Toast.LENGTH_SHORT).show();
			mCheckCode_edt.requestFocus();
		}
		else if (TextUtils.isEmpty(mPassword_edt.getText().toString())) {
			Toast.makeText(mApplication, "请输入密码", Toast.LENGTH_SHORT).show();
			mPassword_edt.requestFocus();
		}
		else
		{
			// Only the phone and code are sent here; the password is read and submitted later, in
			// regist, and only if the server accepts the code.
			NetDataUtils.checkCode(phoneNum, code, new CallbackInterface.CallbackSBResult() {
				@Override
				public void response(Boolean bResult, String sResult) {
					if (bResult) {
                        regist();
					} else {
						Toast.makeText(mApplication, sResult, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	/**
	 * Written by the registration thread and read by mHandler on REGIST_SUCCESS; the message is
	 * sent only after the write.
	 */
	private UserBean mRegistUser;
	private void regist() {
		DialogUtils.showDialog(this,"正在注册");
		new Thread() {

			@Override
			public void run() {

				String userName = mUserName_edt.getText().toString();
				String passWord = mPassword_edt.getText().toString();
				String recommend = mRecommend_user.getText().toString();
				// Uses the city saved under locCity, falling back to the given default when none
				// is stored.
				String currentcity = (String) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), 
						"locCity","北京");
				mRegistUser = RegistUser.registUser(userName, passWord,recommend,currentcity);
				Message registMsg = mHandler.obtainMessage();
				// A null result from RegistUser is the only failure signal, and the handler
				// reports any such failure as an already-registered phone number.
				if (mRegistUser != null) {
					registMsg.what = REGIST_SUCCESS;
				}else{
					registMsg.what = REGIST_FAIL;
				}
				mHandler.sendMessage(registMsg);
			}
		}.start();
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs where views, toasts and the dialog can be touched.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGIST_SUCCESS:
				DialogUtils.hideDialog();
				Toast.makeText(mApplication, "注册成功", Toast.LENGTH_SHORT).show();
				// Logs in with the returned bean, then opens LoginActivity marked as coming from
				// registration and finishes so Back does not return to the form.
				mApplication.login(mRegistUser);
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				intent.putExtra("whereFrom", "regist");
				startActivity(intent);
				RegisterActivity.this.finish();
				break;
			case REGIST_FAIL:
				DialogUtils.hideDialog();
				// Clears the phone, code and password fields but leaves the referrer, then
				// refocuses the phone field.
				mUserName_edt.setText("");
				mCheckCode_edt.setText("");
				mPassword_edt.setText("");
				mUserName_edt.requestFocus();
				Toast.makeText(mApplication, "该手机号已经注册", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

}
