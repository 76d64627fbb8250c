package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ payment screen (billing). No payment channel can be reached here, so the
 * screen takes the charge and finishes at once with RESULT_OK and pay_result "cancel": the order
 * stays unpaid. A charge that is missing answers "fail". The app reaches this class through the
 * manifest's activity-alias &lt;package&gt;.wxapi.WXPayEntryActivity.
 *
 * TEST-ONLY: {@link #setAnswerSuccess(boolean)} is for a test's own call. Only after
 * setAnswerSuccess(true) does the screen answer "success". No app code calls it.
 */
public class PaymentActivity extends Activity {

	/** 支付凭据（charge）所在的extra */
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static boolean answerSuccess = false;

	/**
	 * TEST-ONLY. true makes every following payment answer "success"; false (the default) makes it
	 * answer "cancel".
	 */
	public static void setAnswerSuccess(boolean success) {
		answerSuccess = success;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent data = new Intent();
		if (charge == null || charge.length() == 0) {
			data.putExtra("pay_result", "fail");
			data.putExtra("error_msg", "invalid_charge");
			data.putExtra("extra_msg", "charge为空");
		} else if (answerSuccess) {
			data.putExtra("pay_result", "success");
			data.putExtra("error_msg", "");
			data.putExtra("extra_msg", "");
		} else {
			data.putExtra("pay_result", "cancel");
			data.putExtra("error_msg", "user_cancelled");
			data.putExtra("extra_msg", "未接入支付渠道，订单未支付");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
