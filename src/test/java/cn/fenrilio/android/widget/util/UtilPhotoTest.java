/*
 * Checks UtilPhoto's camera and album requests under a shadowed external-storage state, then its
 * saving of bitmaps. With the card mounted, each call starts an activity for result with its own
 * request code; with it removed, nothing starts and each call shows the same toast. Saving is read
 * back by decoding only the image bounds of the file at the default photo path.
 */
package cn.fenrilio.android.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/** The photo utility: the camera and album intents, the missing SD card, and saving scaled to 400 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilPhotoTest {

	@Test
	public void cameraAndAlbumAreAskedForAResultUnlessThereIsNoSdCard() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UtilPhoto.INSTANCE.startCamera(activity);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		assertEquals(UtilPhoto.FOR_CAMERA, camera.requestCode);
		UtilPhoto.INSTANCE.startAlbum(activity);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals("android.intent.action.GET_CONTENT", album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		assertEquals(UtilPhoto.FOR_ALBUM, album.requestCode);

		// With the card removed, both calls start nothing and each shows the toast, two in all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UtilPhoto.INSTANCE.startCamera(activity);
		UtilPhoto.INSTANCE.startAlbum(activity);
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals("没有检测到SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Saves a bitmap of the given size and answers the size of the saved file's image. */
	private static String saved(int width, int height) throws Exception {
		// Every save writes to the same default path, so each call replaces the previous file
		// before its bounds are read.
		UtilPhoto.INSTANCE.saveBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		byte[] file = Files.readAllBytes(Paths.get(UtilPhoto.INSTANCE.getDefaultPhotoPath()));
		BitmapFactory.decodeByteArray(file, 0, file.length, size);
		return size.outWidth + "x" + size.outHeight;
	}

	@Test
	public void saveBitmapFitsTheLongerSideTo400AndReplacesTheFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Scaling is by 400 over the longer side: 1600x1200 gives 400x300; 300x900 gives 300 ×
		// 400/900 = 133.3, stored as 133; 200x100 is under 400 and stays as it is.
		assertEquals("400x300", saved(1600, 1200));
		assertEquals("133x400", saved(300, 900));
		assertEquals("200x100", saved(200, 100));
		// getDefaultFile names the same file as getDefaultPhotoPath.
		assertEquals(new File(UtilPhoto.INSTANCE.getDefaultPhotoPath()), UtilPhoto.INSTANCE.getDefaultFile());
	}
}
