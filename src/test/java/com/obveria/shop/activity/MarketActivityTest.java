/*
 * Exercises the sales statistics tab: it waits for the full order list, then picks date ranges in
 * the calendar dialog. For each range it checks the range label, the order count, the online and
 * offline totals and the orders listed. It also covers a single day, a reload after the backend's
 * orders are cleared, and confirming with no day picked. The setup builds the tab and keeps its
 * list for each test.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;
import com.squareup.timessquare.CalendarPickerView;

/** The sales statistics tab: the range picked in the calendar dialog, its totals and its orders. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

	private MarketActivity market;
	private ListView list;

	@Before
	public void statisticsTab() {
		Backend.start();
		market = Screens.tab(Screens.shopMain(), R.id.market_item, MarketActivity.class);
		list = ((com.obveria.pullrefresh.ui.PullToRefreshListView) market.findViewById(R.id.statis_list_listview)).getRefreshableView();
		// Before any range is picked, the list holds all 14 seeded orders.
		settle(() -> list.getCount() == 14);
	}

	/** Picks these days (yyyy-MM-dd) in the calendar dialog and confirms. */
	private void pick(String... days) throws Exception {
		market.findViewById(R.id.top_right_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CalendarPickerView calendar = (CalendarPickerView) dialog.findViewById(R.id.calendar_view);
		for (String day : days) {
			calendar.selectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) market.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedRangeShowsItsTotalsAndOrders() throws Exception {
		pick("2025-03-01", "2025-03-05");
		// The five-day range holds five orders, and the totals below cover only those orders.
		settle(() -> list.getCount() == 5);
		assertEquals("时间区间:2025-03-01 到 2025-03-05", text(R.id.shop_coun_time));
		assertEquals("5", text(R.id.orders_total));
		assertEquals("41.50", text(R.id.online_amount));
		assertEquals("19.50", text(R.id.offline_amount));

		// Position 4 is the fifth order of the range, whose page is order 5.
		list.performItemClick(null, 4, 0);
		ShopOrderWebViewActivitytwo page = Screens.next(market, ShopOrderWebViewActivitytwo.class);
		assertEquals("http://delivery.example/order/5.html", shadowOf((WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
	}

	@Test
	public void oneDayIsARangeOfItselfAndNoDayIsRefused() throws Exception {
		pick("2025-03-03");
		settle(() -> list.getCount() == 1);
		assertEquals("时间区间:2025-03-03 到 2025-03-03", text(R.id.shop_coun_time));
		assertEquals("22.00", text(R.id.online_amount));
		// the order leaves the range: the next load of it empties the list
		Backend.start().store().getJSONArray("shop_orders").clear();
		// Pull-up reloads the same range, which now has no orders.
		market.onPullUpToRefresh(null);
		settle(() -> list.getCount() == 0);

		// Confirming with no day selected is refused with a toast.
		pick();
		assertEquals("请选择时间区间", ShadowToast.getTextOfLatestToast());
	}
}
