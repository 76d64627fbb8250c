/*
 * Exit relay screen. On creation and on each intent delivered to an existing instance, a flag
 * extra equal to ExitUtil.EXIT_APPLICATION finishes every registered activity and this one.
 */
package com.obveria.o2oonesendshop;

import android.content.Intent;
import android.os.Bundle;

import com.obveria.peisong.application.O2oApplication;

/**
 * 退出程序的中转界面，见 ExitUtil：flag 为 ExitUtil.EXIT_APPLICATION 时关闭所有界面
 */
public class MainActivity extends CommonActivity<O2oApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		exit(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		exit(intent);
	}

	private void exit(Intent intent) {
		// With no flag extra, the default 0 is compared instead.
		if (intent.getIntExtra("flag", 0) == ExitUtil.EXIT_APPLICATION) {
			finishAllActivity();
			finish();
		}
	}
}
