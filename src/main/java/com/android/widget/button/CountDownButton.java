/*
 * Runs a 60-second countdown on a bound Button. init must be called first to store the button and
 * its original text. Each start disables the button, and a CountDownTimer rewrites the label every
 * second until onFinish restores the original text and enables the button again.
 */
package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 描述：获取验证码按钮的倒计时。start()后按钮不可点，按秒显示剩余时间，倒计时结束后恢复原来的文字并可再点。
 */
public class CountDownButton {
	/** 倒计时总长，单位秒 */
	private static final int SECONDS = 60;

	private Button mButton;
	private CharSequence mText;
	private CountDownTimer mTimer;

	/**
	 * 绑定按钮，记下它原来的文字（context未用）
	 */
	public void init(Context context, Button button) {
		this.mButton = button;
		this.mText = button.getText();
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		// Cancelling the earlier timer stops two timers from writing labels to the same button.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mButton.setEnabled(false);
		mButton.setText(SECONDS + "秒后重新获取");
		mTimer = new CountDownTimer(SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: 59400 ms left shows 60, and 58999 ms left shows 59.
				mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				mButton.setText(mText);
				mButton.setEnabled(true);
			}
		};
		mTimer.start();
	}
}
