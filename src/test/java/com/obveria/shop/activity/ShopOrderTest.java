/*
 * Exercises the order tab of the merchant main screen: the first page of new orders, paging by
 * pull-up, and the switch to handled orders. It also checks that a row opens the order's web page,
 * whose print button leads to the printer screen when no Bluetooth printer is connected.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.idleAWhile;
import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The merchant's order tab: new and handled orders, paged, and an order's page with its print button. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

	private ShopOrder orders;
	private ListView list;

	@Before
	public void ordersTab() {
		Backend.start();
		// Resets a static connection that an earlier test could leave set. Null makes the print
		// button take the not-connected path.
		BuletoothPrintActivity.conn = null;
		orders = Screens.tab(Screens.shopMain(), R.id.home_item, ShopOrder.class);
		list = orders.order_list_listview.getRefreshableView();
		// The first page holds 10 rows. Setup waits for them, so each test starts loaded.
		settle(() -> list.getCount() == 10);
	}

	@Test
	public void newAndHandledOrdersArePaged() {
		idleAWhile();
		assertEquals("page 1 is loaded once", 10, list.getCount());
		assertEquals("DD20250001", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_number)).getText().toString());
		// One pull-up brings the second page with a single order, making 11 rows. A second pull-up
		// adds nothing.
		orders.onPullUpToRefresh(orders.order_list_listview);
		Backend.idleUntil(() -> list.getCount() == 11);
		orders.onPullUpToRefresh(orders.order_list_listview);
		idleAWhile();
		assertEquals(11, list.getCount());

		orders.findViewById(R.id.already_order).performClick();
		// The handled-orders button replaces the list with 3 rows, the first showing the completed
		// status text.
		settle(() -> list.getCount() == 3);
		assertEquals("已完成", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statis_date)).getText().toString());
	}

	@Test
	public void rowShowsTheOrderPageAndPrintWithoutPrinterOffersThePrinterSetup() {
		list.performItemClick(null, 1, 0);
		ShopOrderWebViewActivity page = Screens.next(orders, ShopOrderWebViewActivity.class);
		assertEquals("http://delivery.example/order/2.html", shadowOf((WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
		page.findViewById(R.id.top_right_button).performClick();
		assertEquals("蓝牙未连接", ShadowToast.getTextOfLatestToast());
		Screens.next(page, BuletoothPrintActivity.class);
	}
}
