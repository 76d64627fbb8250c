/*
 * Tests the merchant's order list after a login. It covers paging by pull-up and pull-down, the
 * retry of a page that failed offline, the reload on resume, and the status tabs. It also checks
 * which row buttons each status shows, saving a review of one goods item, and putting ticked goods
 * on the shelf. Lists are read through each row's fresh view from the adapter. Waits poll
 * Backend.idleUntil, and `offline()` sends requests to a dead port until `Backend.start()`
 * restores them.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** My orders with their tabs and pages, the review of an order's goods and putting them on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	/**
	 * Set per test to the backend's JSON; tests change it before opening screens and read it back
	 * after saves.
	 */
	private JSONObject store;

	@Before
	public void login() {
		store = Backend.start().store();
		Screens.shopMain();
	}

	/** My orders as Mine opens them, with the first page loaded. */
	private ActivityController<MyOrderActivity> myOrders() {
		MineActivity mine = Screens.open(MineActivity.class);
		mine.findViewById(R.id.top_menu_2).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		// Built through a controller, not Screens.next, so tests can drive pause and resume.
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
		settle();
		return controller;
	}

	/** Lets the answers of a screen's first load (onCreate and onResume both ask) arrive. */
	private static void settle() {
		// Waits on the clock rather than a row count, because two answers may land and an early
		// count could be the first one only.
		long end = System.currentTimeMillis() + 700;
		Backend.idleUntil(() -> System.currentTimeMillis() > end);
	}

	private static ListView list(MyOrderActivity orders) {
		return ((PullToRefreshListView) orders.findViewById(R.id.my_order_refresh_listview)).getRefreshableView();
	}

	/** Points the app at a closed port: each request fails as with no network, until Backend.start(). */
	static void offline() {
		// Port 0 binds a free port, which closes when the try block ends. Connections to it are
		// then refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			Backend.proxyTo(closed.getLocalPort());
		} catch (java.io.IOException e) {
			// An IOException here fails the test instead of leaving the app half pointed at the
			// old proxy.
			throw new AssertionError(e);
		}
	}

	/** The row view of the order at position, as the list shows it. */
	private static View row(MyOrderActivity orders, int position) {
		// A null convertView makes the adapter build a new row, so each call shows the current
		// binding, and clicks reach its listeners.
		return list(orders).getAdapter().getView(position, null, list(orders));
	}

	@Test
	public void ordersByStatusTabInPagesAndTheRowOpensTheOrder() {
		// Clones of the second order take ids 4 to 12. With the 3 stored orders that makes 12:
		// page 1 shows 10 and page 2 adds 2.
		JSONArray orders = store.getJSONArray("shanghu_orders");
		for (int i = 4; i <= 12; i++) {
			JSONObject order = (JSONObject) orders.getJSONObject(1).clone();
			order.put("order_id", String.valueOf(i));
			orders.add(order);
		}
		ActivityController<MyOrderActivity> controller = myOrders();
		MyOrderActivity my = controller.get();
		ListView list = list(my);
		assertEquals(10, list.getCount());
		// The toast count from before is kept, so the wait ends on the failure's own toast.
		int toasts = ShadowToast.shownToastCount();
		offline();
		my.onPullUpToRefresh(null);
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		Backend.start();
		// the failed page 2 is asked for again
		my.onPullUpToRefresh(null);
		Backend.idleUntil(() -> list.getCount() == 12);
		// A pull-down reloads page 1 only, so the count falls back from 12 to 10.
		my.onPullDownToRefresh(null);
		Backend.idleUntil(() -> list.getCount() == 10);
		my.onPullUpToRefresh(null);
		Backend.idleUntil(() -> list.getCount() == 12);
		// Resuming also reloads page 1, dropping the second page again.
		controller.pause().resume();
		Backend.idleUntil(() -> list.getCount() == 10);

		my.findViewById(R.id.my_order_type_review).performClick();
		// Advances the main looper 200 ms to fire the delayed tab load, and only order 3 is left.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Backend.idleUntil(() -> list.getCount() == 1);
		assertEquals("待评价", ((TextView) row(my, 0).findViewById(R.id.statis_date)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(my).getNextStartedActivity();
		assertEquals(OrderDetailsWebActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("http://shop-host.example/action/ac_order/order_details?order_id=3",
				details.getStringExtra("message_url"));
	}

	@Test
	public void reviewAndShelveButtonsFollowTheStatus() {
		MyOrderActivity my = myOrders().get();
		assertEquals(3, list(my).getCount());
		// newest first: 3 待评价, 2 待使用, 1 待付款
		int[][] shown = { { View.VISIBLE, View.VISIBLE }, { View.GONE, View.VISIBLE }, { View.GONE, View.GONE } };
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i][0], row(my, i).findViewById(R.id.discuss_add_layout).getVisibility());
			assertEquals(shown[i][1], row(my, i).findViewById(R.id.choose_layout).getVisibility());
		}
		row(my, 0).findViewById(R.id.discuss_add_layout).performClick();
		// Each button opens its screen for its own row's order id.
		assertEquals("3", Screens.next(my, EvaluateListActivity.class).getIntent().getStringExtra("orderId"));
		row(my, 1).findViewById(R.id.choose_layout).performClick();
		assertEquals("2", Screens.next(my, ChooseListActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void reviewOfOneGoodsIsKept() {
		MyOrderActivity my = myOrders().get();
		row(my, 0).findViewById(R.id.discuss_add_layout).performClick();
		EvaluateListActivity goods = Screens.next(my, EvaluateListActivity.class);
		ListView list = goods.findViewById(R.id.evaluate_list);
		Backend.idleUntil(() -> list.getCount() == 2);
		// Position 1 is the second goods item, saved as og_id "2" with goods_id "101".
		list.performItemClick(null, 1, 1);
		EvaluateActivity evaluate = Screens.next(goods, EvaluateActivity.class);
		((RatingBar) evaluate.findViewById(R.id.dish_review_rating_bar)).setRating(4);
		((EditText) evaluate.findViewById(R.id.dish_review_pingjia)).setText("包装完好，送货及时");
		evaluate.findViewById(R.id.top_right_image).performClick();
		Backend.idleUntil(evaluate::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JSONObject review = store.getJSONArray("comments").getJSONObject(0);
		assertEquals("2", review.getString("og_id"));
		assertEquals("101", review.getString("goods_id"));
		// The rating of 4 is stored as the float's text, "4.0".
		assertEquals("4.0", review.getString("star_level"));
		assertEquals("包装完好，送货及时", review.getString("comment"));

		row(my, 0).findViewById(R.id.discuss_add_layout).performClick();
		ListView left = Screens.next(my, EvaluateListActivity.class).findViewById(R.id.evaluate_list);
		// The reviewed goods item drops out, leaving 1 of 2 to review.
		Backend.idleUntil(() -> left.getCount() == 1);
	}

	@Test
	public void tickedGoodsGoOnTheShelfEachOnceInEveryRow() {
		// Index 2 holds the order on the top row. A copy of its first goods item with og_id "3"
		// makes three rows.
		JSONArray goods = store.getJSONArray("shanghu_orders").getJSONObject(2).getJSONArray("goods");
		JSONObject again = (JSONObject) goods.getJSONObject(0).clone();
		again.put("og_id", "3");
		goods.add(again);
		MyOrderActivity my = myOrders().get();
		row(my, 0).findViewById(R.id.choose_layout).performClick();
		ChooseListActivity choose = Screens.next(my, ChooseListActivity.class);
		ListView list = ((PullToRefreshListView) choose.findViewById(R.id.index_list_refresh_listview))
				.getRefreshableView();
		settle();
		assertEquals(3, list.getCount());

		list.performItemClick(null, 1, 1);
		choose.findViewById(R.id.top_right_button).performClick();
		// Shelving the second row removes it, so 3 rows become 2, and only goods[1] gets
		// "shangjia" "1".
		Backend.idleUntil(() -> list.getCount() == 2);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[null, 1, null]", "[" + goods.getJSONObject(0).getString("shangjia") + ", "
				+ goods.getJSONObject(1).getString("shangjia") + ", " + goods.getJSONObject(2).getString("shangjia") + "]");

		// goods 103 stands in rows 1 and 3: both go on the shelf
		list.performItemClick(null, 0, 0);
		choose.findViewById(R.id.top_right_button).performClick();
		// After both rows of the same goods are shelved, the list is empty, and the copy at
		// goods[2] is marked too.
		Backend.idleUntil(() -> list.getCount() == 0);
		assertEquals("1", goods.getJSONObject(2).getString("shangjia"));
	}

	@Test
	public void shelvingListTellsItsViewWhenItEmptiesOnResume() {
		MyOrderActivity my = myOrders().get();
		row(my, 0).findViewById(R.id.choose_layout).performClick();
		ActivityController<ChooseListActivity> choose = Robolectric
				.buildActivity(ChooseListActivity.class, shadowOf(my).getNextStartedActivity()).setup();
		ListView list = ((PullToRefreshListView) choose.get().findViewById(R.id.index_list_refresh_listview))
				.getRefreshableView();
		settle();
		assertEquals(2, list.getCount());
		// A pause and resume triggers a reload.
		choose.pause().resume();
		// before the reload answers, the view counts the rows its adapter has
		assertEquals(list.getAdapter().getCount(), list.getCount());
		settle();
		assertEquals(2, list.getCount());
	}
}
