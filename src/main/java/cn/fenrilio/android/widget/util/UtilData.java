package cn.fenrilio.android.widget.util;

import java.io.File;

/**
 * 文件数据工具
 */
public enum UtilData {
	INSTANCE;

	/**
	 * 删除文件, 成功返回 true
	 */
	public boolean deleteFile(File file) {
		return file.exists() && file.delete();
	}
}
