/*
 * Feeds the scan screen a synthetic camera frame that holds a drawn EAN-13 code, then checks the
 * search screen that the decoded number opens. The helper fires the preview surface's callbacks by
 * hand so the screen opens its camera, and reads the camera's preview size. It then draws the code
 * into the luminance plane of an NV21 frame and hands that frame to the preview callback. The
 * tests cover a scan inside a shop, which passes the shop id along, and a scan from the general
 * shopping screen, which passes none and ends on the empty view. They also cover the result list's
 * paging and a failed refresh.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.SearchListEntity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Scanning a barcode in a camera preview frame, then the goods of that code (CodeSearchListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class CaptureActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/** Shows the EAN-13 code to the camera as an upright portrait preview (NV21, landscape sensor) and opens the result screen. */
	private static CodeSearchListActivity scan(Activity from, String code) throws Exception {
		CaptureActivity capture = Screens.next(from, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Every callback the screen registered gets surfaceCreated, as a real surface would send
		// once it exists; the camera field read below is only taken after this.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width, height = size.height;
		// Width and height are passed swapped, so the code is drawn upright in a portrait image
		// that is height columns wide and width rows tall.
		BitMatrix upright = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, height, width);
		// NV21 holds one luminance byte per pixel followed by half as many chroma bytes; a 640x480
		// preview, for example, needs 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// 255 makes every pixel white; only luminance bytes are darkened below, so the chroma half
		// stays at 255.
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Frame pixel (x, y) takes the portrait cell at column height-1-y and row x, which
				// turns the upright image a quarter turn into the landscape layout the sensor
				// records; frame row 0 thus holds the portrait's last column.
				if (upright.get(height - 1 - y, x)) {
					frame[y * width + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Waits until the capture screen finishes after decoding, then takes the screen it
		// started.
		Backend.idleUntil(capture::isFinishing);
		return Screens.next(capture, CodeSearchListActivity.class);
	}

	@Test
	public void scanInAShopListsItsGoodsOfThatCode() throws Exception {
		MerchantDetailsActivity merchant = MerchantDetailsActivityTest.merchant();
		merchant.findViewById(R.id.button_code).performClick();
		CodeSearchListActivity result = scan(merchant, "6901234567946");
		assertEquals("6901234567946", result.getIntent().getStringExtra("number"));
		assertEquals("1", result.getIntent().getStringExtra("shop_id"));
		ListView list = ShoppingActivityTest.list(result, R.id.index_list_refresh_listview);
		ShoppingActivityTest.settle(list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("花生油 5L", ((SearchListEntity) list.getAdapter().getItem(0)).getGoods_name());
	}

	@Test
	public void aCodeNoGoodsHaveShowsTheEmptyView() throws Exception {
		// From the general shopping screen the scan carries no shop id, and this code matches no
		// goods.
		ShoppingActivity shopping = ShoppingActivityTest.shopping();
		shopping.findViewById(R.id.button_code).performClick();
		CodeSearchListActivity result = scan(shopping, "6923450657713");
		assertNull(result.getIntent().getStringExtra("shop_id"));
		// Advances the main looper by 200 ms so that work posted with a delay of up to that time
		// runs before the wait for the empty view.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Backend.idleUntil(() -> result.findViewById(R.id.null_obj).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, result.findViewById(R.id.index_list_refresh_listview).getVisibility());
	}

	@Test
	public void theResultIsListedOnceAndAFailedRefreshLeavesNoRow() {
		CodeSearchListActivity result = Screens.open(CodeSearchListActivity.class,
				new Intent().putExtra("number", "6901234567946").putExtra("shop_id", "1"));
		ListView list = ShoppingActivityTest.list(result, R.id.index_list_refresh_listview);
		ShoppingActivityTest.settle(list);
		// scrolled to the end: the answer held every result, so nothing is asked for again
		((PullToRefreshListView) result.findViewById(R.id.index_list_refresh_listview))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShopMainActivityTest.idleAWhile();
		assertEquals(1, list.getCount());

		// Counting toasts first lets the wait below end on the error toast of the failed refresh,
		// even if an earlier toast had the same text.
		int toasts = ShadowToast.shownToastCount();
		MyOrderActivityTest.offline();
		result.onPullDownToRefresh(null);
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// A failed pull-down refresh empties the list instead of keeping the old row.
		assertEquals(0, list.getCount());
	}
}
