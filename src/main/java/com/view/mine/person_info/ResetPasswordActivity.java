/*
 * Lets a user change their password by entering the old and new one. A commit click runs check,
 * which requires both fields to be non-empty, then changePassword, which shows a progress dialog
 * and sends both strings through NetDataUtils.changePassword. The callback hides the dialog and
 * toasts the server message. On success it logs out through the application object and opens
 * LoginActivity with a whereFrom extra, then closes this screen.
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

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.DialogUtils;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private EditText oldPassword;
	private EditText newPassword;
	private Button commit;
	private MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_person_info_reset_password_activity);
		 
		initViews();
		initListener();
		initStatus();
	}
	private void initStatus() {
		title.setText("重置密码");
	}
	private void initListener() {
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}
	private void initViews() {
		// Kept as a field so the network callback can use it as the toast context and to call
		// loginOut.
		app = (MyApplication) this.getApplication();
	 	back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		commit = (Button) findViewById(R.id.commit);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.onBackPressed();
			break;
		case R.id.commit:
			if (check()) {
				changePassword();	
			}
			break;

		default:
			break;
		}
		
	}
	private boolean check()
	{
		boolean result = false;
		String oldPass = oldPassword.getText().toString();
		String newPass;
		if (TextUtils.isEmpty(oldPass)) {
			oldPassword.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			newPass = newPassword.getText().toString();
			if (TextUtils.isEmpty(newPass)) {
				newPassword.requestFocus();
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				result = true;
			}
		}
		return result;
	}
	private void changePassword()
	{
		DialogUtils.showDialog(this, "正在重置密码");
		// The texts are read again here rather than passed in from check, so they reflect the
		// fields at submit time.
		String oldPass = oldPassword.getText().toString();
		String newPass = newPassword.getText().toString();
		NetDataUtils.changePassword(oldPass, newPass, new CallbackInterface.CallbackSBResult() {
			
			@Override
			public void response(Boolean bRelsult, String sResult) {
				// The server message is shown on both outcomes; on failure a second, fixed toast
				// follows it.
				Toast.makeText(app, sResult, Toast.LENGTH_SHORT).show();
				if (bRelsult) {
					DialogUtils.hideDialog();
					// The session is cleared before LoginActivity starts. finish removes this
					// screen, so pressing back from the login screen does not return to it.
					app.loginOut();
					 Intent loginIntent = new Intent(ResetPasswordActivity.this,LoginActivity.class);
					 loginIntent.putExtra("whereFrom", "resetpassword");
					 startActivity(loginIntent);
					 finish(); 
				 }
				 else
				 {
					 DialogUtils.hideDialog();
					 Toast.makeText(app, "修改密码失败",Toast.LENGTH_SHORT).show();
				 }
			}
		});
	}
	
}
