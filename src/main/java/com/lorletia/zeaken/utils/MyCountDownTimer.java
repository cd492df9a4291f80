/*
 * Only forwards the total duration and the tick interval, both in milliseconds, to CountDownTimer.
 */
package com.lorletia.zeaken.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，获取验证码按钮的冷却时间，onTick和onFinish由使用者实现
 */
public abstract class MyCountDownTimer extends CountDownTimer {

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
