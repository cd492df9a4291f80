/*
 * Edits the profile of the UserBean passed in the "user" extra. initStatus copies its fields into
 * the views. On commit, updateUserInfo writes the edited text back into the same bean and sends it
 * with NetDataUtils.updateUserInfo behind a progress dialog. The server's message is then shown,
 * and the activity finishes only on success. The username is shown in a TextView, not an EditText,
 * so it goes back unchanged.
 */
package com.view.mine.person_info;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.DialogUtils;

/**
 * 个人资料，由我的界面带着登录用户(user)打开，修改后提交到服务器
 */
public class PersonalActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private TextView username;
	private EditText nickname, age, sex, address, summary;
	private Button save;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_person_info_personal_activity);
		initViews();
		initStatus();
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		username = (TextView) findViewById(R.id.username);
		nickname = (EditText) findViewById(R.id.nickname);
		age = (EditText) findViewById(R.id.age);
		sex = (EditText) findViewById(R.id.sex);
		address = (EditText) findViewById(R.id.address);
		summary = (EditText) findViewById(R.id.summary);
		save = (Button) findViewById(R.id.commit);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void initStatus() {
		title.setText("个人资料");
		// The "user" extra is required: without it user is null and the next line throws.
		user = (UserBean) getIntent().getSerializableExtra("user");
		username.setText(user.getUsername());
		nickname.setText(user.getNickname());
		// Appending "" turns the int into text, so an age of 0 shows as "0".
		age.setText(user.getAge() + "");
		sex.setText(user.getSex());
		address.setText(user.getAddress());
		summary.setText(user.getSummary());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.commit:
			updateUserInfo();
			break;
		default:
			break;
		}
	}

	private void updateUserInfo() {
		// For example, "25" is saved as 25, while "", "2a" and the ten-digit "1234567890" are
		// saved as 0. Nine digits always fit, since 999999999 is below Integer.MAX_VALUE.
		String ageText = age.getText().toString();
		// The bean is changed before the request is sent, so it keeps the edited values even when
		// saving fails.
		user.setNickname(nickname.getText().toString());
		// 位数过多（int可能放不下）的年龄与非数字一样记为0
		user.setAge(TextUtils.isEmpty(ageText) || !TextUtils.isDigitsOnly(ageText) || ageText.length() > 9 ? 0 : Integer.parseInt(ageText));
		user.setSex(sex.getText().toString());
		user.setAddress(address.getText().toString());
		user.setSummary(summary.getText().toString());
		DialogUtils.showDialog(this, "正在保存");
		NetDataUtils.updateUserInfo(user, new CallbackInterface.CallbackSBResult() {
			@Override
			public void response(Boolean bResult, String sResult) {
				DialogUtils.hideDialog();
				Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_SHORT).show();
				// On failure the screen stays open with the edits, so the user can retry.
				if (bResult) {
					finish();
				}
			}
		});
	}
}
