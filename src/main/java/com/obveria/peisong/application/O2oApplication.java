/*
 * Application subclass that, at startup, publishes itself and its context through static fields,
 * sets up image loading and the shared preference store, and initializes the Baidu map SDK only
 * when stored privacy consent is true. Its overrides answer the base class with a fixed base URL,
 * the stored user id, a zero cache time, and false for each boolean override.
 */
package com.obveria.peisong.application;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.application.BaseApplication;

public class O2oApplication extends BaseApplication {
	public static O2oApplication o2oApplication;
	private static Context context;
	private static O2oApplicationSPF o2oApplicationSPF;

	@Override
	public void onCreate() {
		super.onCreate();
		o2oApplication = this;
		context = getApplicationContext();
		// The store must be created and initialized before initBaidu, which reads consent through
		// getO2oApplicationSPF; the static getters return null until onCreate has run.
		o2oApplicationSPF = new O2oApplicationSPF();
		ImageLoaderUtil.init(this);
		o2oApplicationSPF.init(O2oApplication.this);
		initBaidu(O2oApplication.this);
	}

	public static O2oApplicationSPF getO2oApplicationSPF() {
		return o2oApplicationSPF;
	}

	@Override
	public boolean openUpdateDialog() {
		return false;
	}

	@Override
	public boolean openCompelUpdate() {
		return false;
	}

	@Override
	public boolean openAutoDownWelocme() {
		return false;
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public String getBaseUrl() {
		return "http://delivery.example/action/ac_base/index";
	}

	@Override
	public boolean openBaiduLocation() {
		return false;
	}

	public static void initBaidu(Context context) {

		// Consent defaults to false, so on a first launch the SDK is not initialized here; the
		// method is public and static so it can be called again once consent is saved.
		if (O2oApplication.getO2oApplicationSPF().readYinSi()) {// 如果同意隐私权政策
			SDKInitializer.initialize(context);
		}
	}

	@Override
	public boolean openCompelExit() {
		return false;
	}

	@Override
	public String getUserId_2() {
		// Falls back to "0" when no user id has been saved.
		return getO2oApplicationSPF().readUserId();
	}

	@Override
	public long getCacheTime() {
		return 0;
	}

	@Override
	public boolean getIsDebug() {
		return false;
	}

}
