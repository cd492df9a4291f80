/*
 * Shows two message-reminder switches, audio and vibration, as icons on a settings screen.
 * onCreate binds the views, makes this activity the click listener and loads both flags from
 * SharedPrefarence, then draws each icon from its flag. Clicks only flip the in-memory flags and
 * redraw the icons. onPause writes both flags back under the same keys that initStatus reads, so
 * changes persist whenever the screen is paused.
 */
package com.view.mine.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPrefarence;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingActivity extends Activity implements View.OnClickListener {
	private ImageView messageAudio, messageVibration,back;
	private TextView title;
	private boolean isMessageAudioON = false;
	private boolean isMessageVibrationON = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting_message_setting_activity);
		// initViews must run first, because initListener and initStatus use the view fields it
		// assigns.
		initViews();
		initListener();
		initStatus();
	}

	private void initStatus() {
		title.setText("消息提醒");
		Map<String, Boolean> setting = SharedPrefarence.getSettingInfo();
		// Both keys must be present with non-null values, since each Boolean from the map is
		// unboxed into a primitive field.
		isMessageAudioON = setting.get("isMessageAudioON");
		isMessageVibrationON = setting.get("isMessageVibrationON");

		setAudioDisplay();
		setVibrationDisplay();

	}

	private void setAudioDisplay() {
		if (isMessageAudioON) {
			messageAudio.setImageResource(R.drawable.select_open);
		} else {
			messageAudio.setImageResource(R.drawable.select_close);
		}
	}

	private void setVibrationDisplay() {
		if (isMessageVibrationON) {
			messageVibration.setImageResource(R.drawable.select_open);
		} else {
			messageVibration.setImageResource(R.drawable.select_close);
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		messageAudio.setOnClickListener(this);
		messageVibration.setOnClickListener(this);

	}

	private void initViews() {
		messageAudio = (ImageView) findViewById(R.id.message_audio);
		messageVibration = (ImageView) findViewById(R.id.message_vibration);
		
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.message_audio:
			// Toggles the flag, so true becomes false and false becomes true; the new value is
			// saved only later, in onPause.
			isMessageAudioON = isMessageAudioON ? false : true;
			setAudioDisplay();
			break;
		case R.id.message_vibration:
			isMessageVibrationON = isMessageVibrationON ? false : true;
			setVibrationDisplay();
			break;
		default:break;
		}
	}

	@Override
	protected void onPause() {
		// A new map holding just these two keys is passed to saveSettingInfo on every pause,
		// whether or not anything changed.
		Map<String, Boolean> setting = new HashMap<String, Boolean>();
		setting.put("isMessageAudioON", isMessageAudioON);
		setting.put("isMessageVibrationON", isMessageVibrationON);

		SharedPrefarence.saveSettingInfo(setting);

		super.onPause();
	}

}
