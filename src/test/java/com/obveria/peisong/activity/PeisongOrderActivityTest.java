/*
 * Tests the courier new-order tab: paging by pull-up, the stored accept mode sent on open, the
 * 60-second repeat that reloads the list and posts the position, and the row and top-right links.
 * open shows the tab and waits for the first page. Tests then drive the list, the main looper's
 * clock and the backend's JSON store, whose contents show what the screen sent. The last test also
 * checks that destroying the screen removes its pending repeat callback.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier's new-order list: paging, the accept mode sent on open, the 60 s refresh with the position, and its links. */
@RunWith(RobolectricTestRunner.class)
public class PeisongOrderActivityTest {

	private JSONObject store;

	@Before
	public void backend() {
		store = Backend.start().store();
	}

	private PeisongOrderActivity open() {
		PeisongOrderActivity order = Screens.tab(Screens.courierMain(), R.id.peisong_order_item,
				PeisongOrderActivity.class);
		// Waits for the first page so row assertions do not race the load.
		CourierScreens.settle(() -> CourierScreens.rows(order.order_list_listview) > 0);
		return order;
	}

	@Test
	public void newOrdersPageByPullUpUntilAnEmptyPage() {
		PeisongOrderActivity order = open();
		// A full first page is 10 rows; the next pull-up adds the last 2 for 12, and the third
		// pull-up gets an empty page.
		assertEquals(10, CourierScreens.rows(order.order_list_listview));
		assertEquals("202612010001", CourierScreens.text(order.order_list_listview, 0, R.id.pei_order_number));
		assertTrue(CourierScreens.pullUp(order.order_list_listview));
		Backend.idleUntil(() -> CourierScreens.rows(order.order_list_listview) == 12);
		assertTrue(CourierScreens.pullUp(order.order_list_listview));
		Backend.idleUntil(() -> !CourierScreens.loading(order.order_list_listview));
		assertEquals(12, CourierScreens.rows(order.order_list_listview));
		// After that empty page pullUp returns false.
		assertFalse("an empty page ends loading", CourierScreens.pullUp(order.order_list_listview));
		// The block is hidden while orders are listed; in the no-orders case below it becomes
		// visible.
		assertEquals(View.GONE, order.findViewById(R.id.LinearLayout_peisong_order).getVisibility());

		// A pull-down refresh drops back to the first 10 rows and makes paging possible again.
		order.order_list_listview.doPullRefreshing(true, 100);
		CourierScreens.settle(() -> CourierScreens.rows(order.order_list_listview) == 10);
		assertTrue("a refresh pages again", CourierScreens.pullUp(order.order_list_listview));
	}

	@Test
	public void aFailedPageIsAskedAgain() throws Exception {
		CourierScreens.failedPageIsAskedAgain(open().order_list_listview, 12);
	}

	@Test
	public void onOpenItSendsTheStoredAcceptMode() {
		// Saved before the screen opens, so this value is the one sent on open.
		O2oApplication.getO2oApplicationSPF().saveE_MOBAN1("2");
		PeisongOrderActivity order = Screens.tab(Screens.courierMain(), R.id.peisong_order_item,
				PeisongOrderActivity.class);
		// Waits on the block showing, because with mode "2" no rows arrive to wait for.
		CourierScreens.settle(() -> order.findViewById(R.id.LinearLayout_peisong_order).getVisibility() == View.VISIBLE);
		assertEquals("2", store.getJSONObject("courier_or_order").getString("1"));
		assertEquals("no new orders while he takes none", 0, CourierScreens.rows(order.order_list_listview));
	}

	@Test
	public void every60sItRefreshesAndUploadsThePosition() {
		PeisongOrderActivity order = open();
		// Marks the first order with status "1" in the store so that the next reload no longer
		// lists it; only a reload can change row 0.
		store.getJSONArray("courier_orders").getJSONObject(0).put("order_status", "1");
		// At 59 s nothing has run yet: row 0 and the position store are unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("202612010001", CourierScreens.text(order.order_list_listview, 0, R.id.pei_order_number));
		assertTrue(store.getJSONObject("courier_positions").isEmpty());

		// The 60th second fires the repeat; the settle waits for both the position of courier "1"
		// and the reloaded list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CourierScreens.settle(() -> store.getJSONObject("courier_positions").containsKey("1")
				&& CourierScreens.rows(order.order_list_listview) > 0 && CourierScreens.text(order.order_list_listview, 0, R.id.pei_order_number).equals("202612020002"));
		// The uploaded latitude must match to within 1e-9.
		assertEquals(39.915119, store.getJSONObject("courier_positions").getJSONObject("1").getDoubleValue("lat"), 1e-9);
	}

	@Test
	public void aRowOpensItsOrderPageAndTheTopRightButtonTheMineScreen() {
		PeisongOrderActivity order = open();
		// Position 1 is the second order, 202612020002, whose page url ends in that number.
		order.order_list_listview.getRefreshableView().performItemClick(null, 1, 1);
		Intent page = shadowOf(order).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://delivery.example/order/202612020002.html", page.getStringExtra("url"));
		CourierScreens.assertText("订单详情", Screens.open(PeisongOrderWebViewActivity.class, page), R.id.top_title);

		order.findViewById(R.id.top_right_image).performClick();
		Screens.next(order, PeisongMineActivity.class);
		assertTrue(order.isFinishing());
		// Destroying the screen must remove the handler's pending runnable, so that no refresh
		// stays queued.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(order);
		assertFalse("the minute's refresh ends with the screen", order.handler.hasCallbacks(order.runnable));
	}
}
