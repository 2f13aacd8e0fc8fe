/*
 * Countdown that disables a button and shows the remaining seconds on each tick, then resets the
 * label and makes the button clickable again when time runs out.
 */
package com.dorbelia.tma.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
	private Button checkButton;

	public TimeCount(long millisInFuture, long countDownInterval,
			Button checkButton) {
		super(millisInFuture, countDownInterval);
		this.checkButton = checkButton;
	}

	@Override
	public void onFinish() {
		checkButton.setText("获取验证码");
		checkButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		checkButton.setClickable(false);
		// Integer division truncates, so 14999 ms left shows 14 seconds.
		checkButton.setText("重发验证码" + millisUntilFinished / 1000 + "秒");
	}
}
