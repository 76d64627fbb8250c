/*
 * Configures Universal Image Loader. init must run once before ImageLoader is used, and getPoints
 * lazily builds one shared DisplayImageOptions instance that callers reuse.
 */
package com.nostra13.universalimageloader.use;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obveria.o2oonesendshop.R;

/**
 * 图片加载（Universal Image Loader）的配置
 */
public class ImageLoaderUtil {

	private static DisplayImageOptions points;

	public static void init(Context context) {
		// Threads run below normal priority, memory holds one decoded size per image, disk cache
		// files are named by MD5, and the newest queued request is processed first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 共用的显示选项：加载中、失败都显示应用图标，缓存到内存和磁盘
	 */
	public static DisplayImageOptions getPoints() {
		// The options are built on the first call, and that same instance is returned after that.
		if (points == null) {
			points = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return points;
	}
}
