/*
 * An abstract Application base class. onCreate publishes the running instance in INSTANCE and
 * creates the shared preference wrapper, so both static fields stay null until onCreate has run.
 * Subclasses supply the URL of the endpoint table and the feature switches.
 */
package com.obveria.network.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用基类：子类给出接口表地址（getBaseUrl）与各项开关
 */
public abstract class BaseApplication extends Application {

	public static BaseApplication INSTANCE;
	public static BaseSharePreference BASE_SHAREPREFERENCE;

	@Override
	public void onCreate() {
		super.onCreate();
		// BaseAction and CommonActivity.getApp read this static field, so they need the
		// application's onCreate to have run first.
		INSTANCE = this;
		BASE_SHAREPREFERENCE = new BaseSharePreference(this);
	}

	public abstract boolean openUpdateDialog();

	public abstract boolean openCompelUpdate();

	public abstract boolean openAutoDownWelocme();

	/**
	 * 接口表的地址
	 */
	public abstract String getBaseUrl();

	public abstract boolean openBaiduLocation();

	public abstract boolean openCompelExit();

	public abstract String getUserId_2();

	public abstract long getCacheTime();

	public abstract boolean getIsDebug();

	/**
	 * 定位得到的城市
	 */
	public static class BaseSharePreference {
		private static final String CITY = "city";
		private static final String CHOOSE_CITY = "choose_city";// 选择的城市
		private SharedPreferences sharedPreferences;

		public BaseSharePreference(Context context) {
			// Both cities are kept in one private preferences file named BASEPF.
			sharedPreferences = context.getSharedPreferences("BASEPF",
					Context.MODE_PRIVATE);
		}

		public void saveCity(String city) {
			// apply updates the in-memory values at once and writes them to disk in the
			// background, without reporting failure.
			sharedPreferences.edit().putString(CITY, city).apply();
		}

		public void saveChooseCity(String city) {
			sharedPreferences.edit().putString(CHOOSE_CITY, city).apply();
		}
	}
}
