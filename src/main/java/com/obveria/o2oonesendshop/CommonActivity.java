/*
 * Base activity. It registers with AppManager when created and, when destroyed, dismisses its
 * dialog and deregisters. It also gives typed access to the application, one reusable
 * ProgressDialog, and pass-through helpers for finishing activities.
 */
package com.obveria.o2oonesendshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.obveria.network.application.BaseApplication;

/**
 * 所有界面的基类
 * 创建时加入AppManager，销毁时移除
 */
public class CommonActivity<T extends BaseApplication> extends Activity {

	/**
	 * 加载对话框
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window goes away avoids leaking the dialog's window.
		dismissProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 获取Application，字段初始化时(onCreate之前)也可调用
	 */
	@SuppressWarnings("unchecked")
	public T getApp() {
		// An unchecked cast of a static field: it works once Application.onCreate has run, and a T
		// that does not match the real application class fails with ClassCastException where the
		// result is used.
		return (T) BaseApplication.INSTANCE;
	}

	/**
	 * 显示加载对话框
	 */
	public void showProgressDialog(int resId) {
		// The dialog is created once and reused; only its message changes on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(getString(resId));
		// show is skipped while the activity is finishing, since its window is about to go away.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 关闭指定的界面
	 */
	public void finishActivity(Class<? extends Activity> cls) {
		AppManager.getAppManager().finishActivity(cls);
	}

	/**
	 * 关闭所有界面
	 */
	public void finishAllActivity() {
		AppManager.getAppManager().finishAllActivity();
	}
}
