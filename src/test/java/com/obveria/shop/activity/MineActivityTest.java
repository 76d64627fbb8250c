/*
 * Tests the merchant's Mine tab, opened from the main screen against the test backend. It checks
 * the balance shown, and switching the shop to resting through a dialog with the change reaching
 * the backend's store. It also checks the screen that each link and top-menu item starts. It then
 * covers the order list the tab links to: two pages of orders, a row opening its page, and failed
 * loads that hide the refresh header and leave a page to be asked for again.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The merchant's Mine tab: balance, open/resting switch, its links and top menu; and the order list it links to. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

	private MineActivity mine;
	private JSONObject store;

	@Before
	public void mineTab() {
		// The store is kept so that the switch to resting can be checked in the shop record, not
		// only in the label.
		store = Backend.start().store();
		mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
	}

	private String text(int id) {
		return ((TextView) mine.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBalanceAndSwitchesToResting() {
		settle(() -> text(R.id.mini_center_activity_textView).equals("￥500.00"));
		assertEquals("营业", text(R.id.mendianstatic_tv));
		mine.findViewById(R.id.mendianstatic).performClick();
		// Item 1 of the status dialog is the resting choice; the label and the stored shop_type
		// are checked once the success toast shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("休息", text(R.id.mendianstatic_tv));
		assertEquals("1", store.getJSONArray("shops").getJSONObject(0).getString("shop_type"));
	}

	@Test
	public void linksAndTopMenuOpenTheirScreens() {
		// Each pair is a view id and the screen its click must start; each click's started intent
		// is taken right after it, so the table's order is the click order.
		Object[][] links = { { R.id.relative_markrt_center, ViewOrderActivity.class },
				{ R.id.withdraw_deposit_rela, Withdraw.class }, { R.id.change_pass_rela, ChangePassActivity.class },
				{ R.id.dizhiguanli, AddressListActivity.class }, { R.id.advice_feedback_rela, AdviceFeedbackActivity.class },
				{ R.id.buletooth, BuletoothPrintActivity.class }, { R.id.yinsi_rela, PeisongDeliveryWebViewActivity.class },
				{ R.id.top_menu_1, ShoppingActivity.class }, { R.id.top_menu_2, MyOrderActivity.class },
				{ R.id.top_menu_3, CartActivity.class }, { R.id.top_menu_4, YouhuiquanActivity.class },
				{ R.id.top_menu_5, IntegralShopActivity.class } };
		for (Object[] link : links) {
			mine.findViewById((Integer) link[0]).performClick();
			assertEquals(((Class<?>) link[1]).getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
		// ACTION_DIAL only fills the dialer with the number and needs no call permission.
		mine.findViewById(R.id.service_tel_rela).performClick();
		Intent call = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:000-55501234", call.getDataString());
	}

	@Test
	public void orderListIsPagedAndARowOpensItsPage() {
		mine.findViewById(R.id.relative_markrt_center).performClick();
		ViewOrderActivity view = Screens.next(mine, ViewOrderActivity.class);
		ListView list = ((PullToRefreshListView) view.findViewById(R.id.order_list_listview_view_order)).getRefreshableView();
		settle(() -> list.getCount() == 10);
		// Pull-up loads page 2, adding four orders to the first ten, so row 13 is the fourteenth
		// order.
		view.onPullUpToRefresh(null);
		settle(() -> list.getCount() == 14);
		list.performItemClick(null, 13, 0);
		Intent page = shadowOf(view).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://delivery.example/order/14.html", page.getStringExtra("url"));
	}

	@Test
	public void failedOrderLoadsEndTheirIndicatorAndThePageIsAskedForAgain() {
		mine.findViewById(R.id.relative_markrt_center).performClick();
		// The backend goes offline before the screen opens, so its very first load fails.
		MyOrderActivityTest.offline();
		ViewOrderActivity view = Screens.next(mine, ViewOrderActivity.class);
		PullToRefreshListView refresh = view.findViewById(R.id.order_list_listview_view_order);
		settle(() -> refresh.getChildAt(0).getVisibility() == View.GONE);// the 正在刷新 header
		Backend.start();
		view.onPullDownToRefresh(null);
		ListView list = refresh.getRefreshableView();
		settle(() -> list.getCount() == 10);
		int toasts = ShadowToast.shownToastCount();
		MyOrderActivityTest.offline();
		view.onPullUpToRefresh(null);
		// Page 2 fails while offline; once back online the same pull-up must still bring it, which
		// shows the failed page was not counted.
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		Backend.start();
		view.onPullUpToRefresh(null);
		settle(() -> list.getCount() == 14);
	}
}
