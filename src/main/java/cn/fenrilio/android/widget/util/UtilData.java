/*
 * A singleton enum of image-file helpers: the image directory under external storage, file
 * deletion, and writing a bitmap as JPEG.
 */
package cn.fenrilio.android.widget.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件数据工具类
 */
public enum UtilData {

	INSTANCE;

	/**
	 * 图片目录(相对SD卡根目录)
	 */
	public final String IMAGE_PATH = "/widget/image";

	/**
	 * 获取图片目录
	 */
	public String getHomePath() {
		// IMAGE_PATH already starts with a slash, so it is joined straight onto the absolute root
		// with no separator added.
		return UtilSDCard.INSTANCE.getSDCardPath() + IMAGE_PATH;
	}

	/**
	 * 删除文件
	 */
	public boolean deleteFile(File file) {
		return file.delete();
	}

	/**
	 * 保存图片(JPEG)
	 */
	public void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// Missing parent directories are created first; if the directory still does not exist, the
		// FileOutputStream constructor throws.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is the highest JPEG setting; the finally block closes the stream even
			// when compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

}
