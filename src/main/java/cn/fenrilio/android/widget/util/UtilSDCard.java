/*
 * A singleton enum over Environment that tells whether external storage is mounted and gives its
 * absolute root path.
 */
package cn.fenrilio.android.widget.util;

import android.os.Environment;

/**
 * SD卡工具类
 */
public enum UtilSDCard {

	INSTANCE;

	/**
	 * 是否存在SD卡
	 */
	public boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount is a different state string and returns
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取SD卡根目录
	 */
	public String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
