/*
 * Drives the courier delivery tab under Robolectric against the in-process backend. Each test
 * starts the backend, opens the tab from the courier main screen and waits for the first page of
 * rows. choose opens one tab's dropdown, taps an entry and waits for the expected row count, so
 * filter choices add up across calls within a test. Row taps are checked through the next started
 * activity's intent, and orderOf reads an order number back out of that intent's url.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.widget.menu.ExpandTabView;
import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier's delivery list: the status, sort and payment tabs, and a row's page. */
@RunWith(RobolectricTestRunner.class)
public class PeisongDeliveryActivityTest {

	private PeisongDeliveryActivity delivery;
	private PullToRefreshListView list;

	@Before
	public void open() {
		Backend.start();
		// The tab's activity must exist before its list view can be looked up on the next line.
		delivery = Screens.tab(Screens.courierMain(), R.id.peisong_delivery_item, PeisongDeliveryActivity.class);
		list = delivery.findViewById(R.id.order_list_listview_delivery);
		// Waits until at least one row has arrived, so every test starts after the first page
		// load.
		CourierScreens.settle(() -> CourierScreens.rows(list) > 0);
	}

	/** Picks the entry at position in the dropdown of the tab, as a finger does, and waits for the new first page. */
	private void choose(int tab, int position, int rows) {
		ExpandTabView tabs = delivery.findViewById(R.id.order_expandtab_view_Delivery);
		// With tabs and dividers alternating, tab 0 is child 0, tab 1 is child 2 and tab 2 is
		// child 4.
		tabs.getChildAt(tab * 2).performClick(); // tabs and dividers alternate
		// The dropdown shows as a popup window, and the latest one is the one this click just
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = popup.getContentView().findViewById(com.example.android_custom_widget_master.R.id.listView);
		// The row view is built straight from the adapter, and the click goes to its adapter_item
		// view rather than to the list.
		entries.getAdapter().getView(position, null, entries)
				.findViewById(com.example.android_custom_widget_master.R.id.adapter_item).performClick();
		// Waiting for the exact expected count, not just any rows, makes sure the reloaded page is
		// the one the caller then asserts on.
		CourierScreens.settle(() -> CourierScreens.rows(list) == rows);
	}

	@Test
	public void theListStartsWithOrdersBeingDeliveredAndARowOpensItsPage() {
		// A second of main-looper time passes so that a repeated first-page load would show up as
		// more than 4 rows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("the first page comes once", 4, CourierScreens.rows(list));
		for (int row = 0; row < 4; row++) {
			assertEquals("[配送中]", CourierScreens.text(list, row, R.id.center_order_states));
		}
		assertEquals("王女士", CourierScreens.text(list, 0, R.id.center_order_name));

		// Position 0 is the first row; the started intent carries the order page's url and title.
		list.getRefreshableView().performItemClick(null, 0, 0);
		Intent page = shadowOf(delivery).getNextStartedActivity();
		assertEquals(PeisongDeliveryWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://delivery.example/order/202611050013.html", page.getStringExtra("url"));
		assertEquals("订单详情", page.getStringExtra("new_title"));
	}

	/**
	 * Choices stack: the payment choice applies on top of the chosen status, the sort on top of
	 * both, and resetting the status to the first entry still keeps payment and sort, as the
	 * counts 6, 3, 3 and 6 show.
	 */
	@Test
	public void eachFilterChoiceReloadsTheList() {
		choose(0, 2, 6); // 已完成, sent as "2 "
		assertEquals("[已完成]", CourierScreens.text(list, 5, R.id.center_order_states));
		choose(2, 2, 3); // 货到付款
		assertEquals("202611130017", orderOf(0));
		choose(1, 2, 3); // 按数量排序, sent as "num "
		assertEquals("6", CourierScreens.text(list, 0, R.id.center_order_num));
		assertEquals("4", CourierScreens.text(list, 2, R.id.center_order_num));
		choose(0, 0, 6); // 全部: cash-on-delivery orders of every status, most goods first
		assertEquals("7", CourierScreens.text(list, 0, R.id.center_order_num));
		assertEquals("[已取消]", CourierScreens.text(list, 4, R.id.center_order_states));
	}

	@Test
	public void aFailedPageIsAskedAgainAndANewFilterPagesAgain() throws Exception {
		choose(0, 0, 10); // 全部: 12 orders
		// 12 is the total that the whole filtered list holds once every page is in.
		CourierScreens.failedPageIsAskedAgain(list, 12);
		assertTrue(CourierScreens.pullUp(list));
		// Waits for that load to end so the next pull-up meets the empty last page.
		Backend.idleUntil(() -> !CourierScreens.loading(list));
		assertFalse("an empty page ends loading", CourierScreens.pullUp(list));
		// A new sort choice starts again from the first page, so pulling up loads again even
		// though the previous filter had run out.
		choose(1, 1, 10); // 按时间排序
		assertTrue(CourierScreens.pullUp(list));
	}

	/**
	 * Taps a row and cuts the order number from the opened page's url, between the last '/' and
	 * the last '.': ".../order/202611130017.html" gives "202611130017". It consumes that started
	 * intent.
	 */
	private String orderOf(int row) {
		list.getRefreshableView().performItemClick(null, row, row);
		String url = shadowOf(delivery).getNextStartedActivity().getStringExtra("url");
		return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
	}
}
