/*
 * Verifies a phone number by SMS code before moving on to ResetPasswordActivity. getValidCode
 * checks the number's format, starts a 30-second cooldown that disables the request button, and
 * asks NetDataUtils to send a code. If that request fails, the timer is stopped and the button is
 * restored at once. checkIdentifyCode sends the phone number and the entered code to
 * NetDataUtils.checkCode and opens the reset screen on success. The timer is created in
 * initListener, used by getValidCode, and cancelled in onDestroy.
 */
package com.view.mine.person_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.utils.MyCountDownTimer;
import com.lorletia.zeaken.utils.PhoneNumberUtils;

public class VerificationActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private EditText phoneNumber;
    private EditText identifyCode;
    private Button getIdentifyCode;
    private Button commit;
    /**
     * Shared between getValidCode, which starts and cancels it, and onDestroy; created in
     * initListener.
     */
    private MyCountDownTimer mCountDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_personal_info_verification_activity);
		initViews();
		initListener();
		initStatus();
	}
	private void initStatus() {
		title.setText("修改密码");
		
	}
	private void initListener() {
		back.setOnClickListener(this);
		getIdentifyCode.setOnClickListener(this);
		commit.setOnClickListener(this);
		// 30 s cooldown on the "get code" button, ticking every second
		mCountDownTimer = new MyCountDownTimer(30000,1000){
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time, so 29500 ms left shows 29 followed
				// by the seconds unit. The button is disabled again on every tick.
				getIdentifyCode.setText(millisUntilFinished/1000+"秒");
				getIdentifyCode.setBackgroundResource(R.drawable.btn_detail_down);
				getIdentifyCode.setEnabled(false);
			}
			@Override
			public void onFinish() {
				getIdentifyCode.setText("获取验证码");
				getIdentifyCode.setBackgroundResource(R.drawable.btn_detail_up);
				getIdentifyCode.setEnabled(true);
			}
		};
	}
	private void initViews() {
	 	back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		getIdentifyCode = (Button) findViewById(R.id.get_check_code);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		identifyCode = (EditText) findViewById(R.id.checkc_code);
		commit = (Button) findViewById(R.id.commit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.onBackPressed();
			break;
		case R.id.commit:
			checkIdentifyCode();
			break;
		case R.id.get_check_code:
			getValidCode();
			break;
		default:
			break;
		}
		
	}
	private void checkIdentifyCode() {
		// Only emptiness is checked here, not the format that getValidCode enforces, so any
		// non-empty number is sent to the server. The code field is checked only after the phone
		// field passes.
		String phoneNum = phoneNumber.getText().toString();
		if (phoneNum.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			String code = identifyCode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				DialogUtils.showDialog(this, "正在验证");
			NetDataUtils.checkCode(phoneNum, code, new CallbackInterface.CallbackSBResult() {
				@Override
				public void response(Boolean bResult, String sResult) {
					if (bResult == true) {
						DialogUtils.hideDialog();
						Intent resetPasswrodIntent = new Intent(VerificationActivity.this, ResetPasswordActivity.class);
						// This activity is not finished here, so going back from the reset screen
						// returns to it.
						startActivity(resetPasswrodIntent);
					} else {
						DialogUtils.hideDialog();
						Toast.makeText(getApplicationContext(),
								sResult, Toast.LENGTH_SHORT).show();
					}
				}
			});	
		}
		}
	}
	private void getValidCode()
	{
		String phoneNum = phoneNumber.getText().toString();
		if(TextUtils.isEmpty(phoneNum))
		{
			phoneNumber.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		else if (!PhoneNumberUtils.isMobileNO(phoneNum)) {
			phoneNumber.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		else
		{
			identifyCode.requestFocus();
			// The timer starts before the request is sent, so the button is locked immediately and
			// repeated taps cannot fire extra requests while one is pending.
			mCountDownTimer.start();
			NetDataUtils.getValidCode(phoneNum, new CallbackInterface.CallbackSBResult() {
				@Override
				public void response(Boolean bResult, String sResult) {
					if (bResult) {
						Toast.makeText(getApplicationContext(), "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), sResult,Toast.LENGTH_SHORT).show();
						// After the timer stops, onFinish is called by hand so the button unlocks
						// now instead of staying disabled for the rest of the 30 seconds.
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
		if (mCountDownTimer != null) {
			// Stops any remaining ticks so they no longer update the button of a destroyed screen.
			mCountDownTimer.cancel();
		}
	}
}
