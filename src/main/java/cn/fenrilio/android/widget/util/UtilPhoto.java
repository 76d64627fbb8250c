/*
 * Singleton helpers that launch the camera or gallery and save a downscaled photo. Both launch
 * methods show a toast and return without starting anything when UtilSDCard reports no card.
 * Otherwise they call startActivityForResult with FOR_CAMERA or FOR_ALBUM, which lets the caller's
 * onActivityResult tell the two results apart. saveBitmap deletes the file returned by
 * getDefaultFile, shrinks the image so its longer side is at most MAX_SIZE, and writes it through
 * UtilData to getDefaultPhotoPath.
 */
package cn.fenrilio.android.widget.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 关于照相机，相册的工具类</br>
 */
public enum UtilPhoto {

	INSTANCE;

	/**
	 * The leading slash is needed because getDefaultPhotoPath joins the path by plain string
	 * concatenation.
	 */
	private static final String DEFAULT_PHOTO = "/camera_default.jpg";

	public static final int FOR_ALBUM = 4001;
	public static final int FOR_CAMERA = 4002;
	
	public void startCamera(Activity acti) {
		if (!UtilSDCard.INSTANCE.isExistSDCard()) {
			Toast.makeText(acti, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		acti.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FOR_CAMERA);
	}

	public void startAlbum(Activity acti) {
		if (!UtilSDCard.INSTANCE.isExistSDCard()) {
			Toast.makeText(acti, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// Any image MIME type is accepted, and the chosen image comes back to onActivityResult
		// under FOR_ALBUM.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		acti.startActivityForResult(intent, FOR_ALBUM);
	}
	
	/**
	 * 获取默认图片路径
	 */
	public String getDefaultPhotoPath(){
		return UtilSDCard.INSTANCE.getSDCardPath() + UtilData.INSTANCE.IMAGE_PATH + DEFAULT_PHOTO;
	}
	
	/**
	 * 保存图片
	 * @return false when the scaled image could not be written, which leaves no photo
	 */
	public boolean saveBitmap(Bitmap mBitmap){
		// The old file is removed first so the new scaled image replaces it.
		UtilData.INSTANCE.deleteFile(getDefaultFile());
	    try {
	    	UtilData.INSTANCE.saveBitmap(smallBitmap(mBitmap), getDefaultPhotoPath());
	    	return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 缩放Bitmap
	 */
	private static final int MAX_SIZE = 400;
	private Bitmap smallBitmap(Bitmap need){
		//1.判断范围
		int imgW = need.getWidth();
		int imgH = need.getHeight();
		// b is the width-to-height ratio. An 800x600 image gives b 1.333, then 400x300. A 300x900
		// image gives 133x400. A square 500x500 image takes the else branch and becomes 400x400.
		// Images with both sides at most 400 keep scale 1.
		double b = (double)imgW / imgH;
		int desW = imgW;
		int desH = imgH;
		if (imgW > imgH) {
			if (imgW > MAX_SIZE) {
				desW = MAX_SIZE;
				desH = (int) (MAX_SIZE / b);
			}
		} else {
			if (imgH > MAX_SIZE) {
				desH = MAX_SIZE;
				desW = (int) (MAX_SIZE * b);
			}
		}
		//2.缩放
		float scaleWidth = ((float) desW) / imgW;
		float scaleHeight = ((float) desH) / imgH;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The whole source is drawn through the scale matrix with filtering on, so the result is
		// about desW by desH.
		Bitmap newBitmap = Bitmap.createBitmap(need, 0, 0, imgW, imgH, matrix, true);
		return newBitmap;
	}
	
	public File getDefaultFile(){
		File file = new File(UtilData.INSTANCE.getHomePath(), DEFAULT_PHOTO);
		// deleteOnExit only schedules deletion for when the VM exits, so the file is not removed
		// here and the returned File still names the same path.
		if (file.exists()) file.deleteOnExit();
		return file;
	}
	
}
