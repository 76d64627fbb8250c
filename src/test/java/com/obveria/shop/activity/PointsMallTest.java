/*
 * Tests the points mall reached from the Mine tab after a merchant login. It checks the gift list,
 * the points shown and saved, the points log and exchange records, and the exchange flow with its
 * quantity, field and points checks. List waits go through `rows`, which advances the main looper
 * 100 ms on each poll. That keeps pull-down delays moving while Backend.idleUntil waits.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The points mall, from a merchant login: Mine, then 积分商城. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/** Logs in, opens Mine's 积分商城 and waits for the gifts. */
	private IntegralShopActivity mall() {
		// Logs in, then switches to the Mine tab.
		MineActivity mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.top_menu_5).performClick();
		IntegralShopActivity mall = Screens.next(mine, IntegralShopActivity.class);
		// The gift list loads after a delay, so this polls until rows appear.
		Backend.idleUntil(() -> rows(mall, R.id.gift_center_list_refresh_listview) > 0);
		return mall;
	}

	/** Waits for the list's first page after the pull-down delay. */
	private static int rows(Activity screen, int list) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list(screen, list).getAdapter().getCount();
	}

	private static ListView list(Activity screen, int list) {
		return ((PullToRefreshListView) screen.findViewById(list)).getRefreshableView();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void mallListsGiftsAndPointsAndLeadsToTheLogAndRecords() {
		IntegralShopActivity mall = mall();
		ShopMainActivityTest.idleAWhile();
		// After idling longer, the count is still 6. A second answer for page 1 would have
		// appended rows.
		assertEquals("page 1 is loaded once", 6, list(mall, R.id.gift_center_list_refresh_listview).getAdapter().getCount());
		assertEquals("1000积分", text(mall, R.id.my_scroll_text));
		// The 1000 on screen is also what the app saved for the user.
		assertEquals("1000", O2oApplication.getO2oApplicationSPF().readUserPayPoint());

		mall.findViewById(R.id.my_scroll_text).performClick();
		PointListActivity log = Screens.next(mall, PointListActivity.class);
		// Tapping the points text opens the log with its 2 entries. The right-hand button opens
		// the records with 1.
		Backend.idleUntil(() -> rows(log, R.id.point_list_refresh_listview) == 2);

		mall.findViewById(R.id.my_scroll_right).performClick();
		ExchangeRecordActivity records = Screens.next(mall, ExchangeRecordActivity.class);
		Backend.idleUntil(() -> rows(records, R.id.convert_list_refresh_listview) == 1);

		// a failed load takes its progress dialog away
		int toasts = ShadowToast.shownToastCount();
		MyOrderActivityTest.offline();
		mall.onPullDownToRefresh(null);
		// The dialog is up while the failing request is pending. Once the failure toast shows, it
		// must be gone.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exchangeLowersThePointsAndShowsInRecordsAndLog() {
		IntegralShopActivity mall = mall();
		ListView gifts = list(mall, R.id.gift_center_list_refresh_listview);
		// Gift 0 costs 300 a piece. One plus makes 2 pieces, so the total is 600.
		gifts.performItemClick(null, 0, 0);
		IntegralDetailActivity detail = Screens.next(mall, IntegralDetailActivity.class);
		assertEquals("300积分", text(detail, R.id.gift_detail_point));
		assertEquals("http://delivery.example/mall/gift.html?integral_id=1",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.gift_detail_web)).getLastLoadedUrl());

		detail.findViewById(R.id.gift_detail_btn).performClick();
		IntegeralConvertActivity convert = Screens.next(detail, IntegeralConvertActivity.class);
		convert.findViewById(R.id.convert_plus).performClick();
		assertEquals("600积分", text(convert, R.id.convert_total_price));
		((EditText) convert.findViewById(R.id.name_edit)).setText("王五");
		((EditText) convert.findViewById(R.id.phone_edit)).setText("13812345678");
		convert.findViewById(R.id.convert_btn).performClick();
		Backend.idleUntil(convert::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// 1000 − 600 = 400, both in preferences and in the backend's points for user "1".
		assertEquals("400", O2oApplication.getO2oApplicationSPF().readUserPayPoint());
		// The detail screen closes along with the convert screen.
		assertTrue(detail.isFinishing());
		// Backend.start() hands back a store that still holds the exchange, as the 400 shows.
		assertEquals(400, Backend.start().store().getJSONObject("points").getIntValue("1"));

		mall.findViewById(R.id.my_scroll_right).performClick();
		ExchangeRecordActivity records = Screens.next(mall, ExchangeRecordActivity.class);
		// The new exchange makes 2 records and 3 log entries.
		Backend.idleUntil(() -> rows(records, R.id.convert_list_refresh_listview) == 2);
		list(records, R.id.convert_list_refresh_listview).performItemClick(null, 0, 0);
		JifenWebViewActivity page = Screens.next(records, JifenWebViewActivity.class);
		assertEquals("兑换详情", text(page, R.id.top_title));
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl()
				.endsWith("&shop_id=1"));

		mall.findViewById(R.id.my_scroll_text).performClick();
		PointListActivity log = Screens.next(mall, PointListActivity.class);
		Backend.idleUntil(() -> rows(log, R.id.point_list_refresh_listview) == 3);
		assertTrue(list(log, R.id.point_list_refresh_listview).getAdapter().getItem(0).toString().length() > 0);
	}

	@Test
	public void exchangeRulesQuantityPointsAndFields() {
		IntegralShopActivity mall = mall();
		// Position 1 is the gift at 500 a piece.
		list(mall, R.id.gift_center_list_refresh_listview).performItemClick(null, 1, 0);
		IntegralDetailActivity detail = Screens.next(mall, IntegralDetailActivity.class);
		detail.findViewById(R.id.gift_detail_btn).performClick();
		IntegeralConvertActivity convert = Screens.next(detail, IntegeralConvertActivity.class);
		// 500 a piece against 1000 points: 2 fit, 3 don't; and it never goes below 1
		convert.findViewById(R.id.convert_reduce).performClick();
		assertEquals("1", text(convert, R.id.convert_num_edit));
		convert.findViewById(R.id.convert_plus).performClick();
		convert.findViewById(R.id.convert_plus).performClick();
		assertEquals("2", text(convert, R.id.convert_num_edit));
		// A second plus is 1000 ≤ 1000 and is taken; the third would be 1500, so it stays at 2
		// with the toast.
		assertEquals("已大于您的积分上限!", ShadowToast.getTextOfLatestToast());

		convert.findViewById(R.id.convert_btn).performClick();
		// The phone is checked before the name; the name error then goes on its field, not a
		// toast.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) convert.findViewById(R.id.phone_edit)).setText("13812345678");
		convert.findViewById(R.id.convert_btn).performClick();
		assertEquals("姓名不能为空", ((EditText) convert.findViewById(R.id.name_edit)).getError().toString());

		// the stand-in refuses what the points don't cover
		Backend.start().store().getJSONObject("points").put("1", 900);
		((EditText) convert.findViewById(R.id.name_edit)).setText("王五");
		convert.findViewById(R.id.convert_btn).performClick();
		Backend.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(convert.isFinishing());
		assertEquals(900, Backend.start().store().getJSONObject("points").getIntValue("1"));
	}
}
