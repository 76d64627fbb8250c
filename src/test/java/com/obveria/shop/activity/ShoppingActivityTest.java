/*
 * Tests the restocking screen reached from Mine's first top menu item. It covers a list of
 * supplier shops sorted by distance and paged, re-sorting on pull-down from a new location, a
 * search box, buttons for scanning, new goods and promotions, and rows that open a shop's details.
 * shopping() opens the screen with page 1 loaded. The static list, settle, search and text helpers
 * find views and wait for answers.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.ShopItemEntity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** 我要进货: nearby supplier shops, search, scan, new goods, promotions and a shop's row. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/**
	 * Logs the merchant in and opens 我要进货 from Mine's top menu, with its first page loaded: both page-1 requests
	 * of the screen carry the position of the fix that LocationUtil takes for each.
	 */
	static ShoppingActivity shopping() {
		MineActivity mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.top_menu_1).performClick();
		ShoppingActivity shopping = Screens.next(mine, ShoppingActivity.class);
		// Calls this class's own settle(ListView), not the one in ShopMainActivityTest: it waits
		// for rows rather than for a given condition.
		settle(list(shopping, R.id.ranklist_list_refresh_shopping));
		return shopping;
	}

	/** The list inside the pull-to-refresh view of that id. */
	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Lets the screens' delayed pull refresh start, waits for the list's rows, then for any other answer in flight. */
	static void settle(ListView list) {
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Waits only for the first rows. The half-second after that lets the screen's other page-1
		// request finish too, so its result is in before any assertion.
		Backend.idleUntil(() -> list.getAdapter().getCount() > 0);
		long end = System.currentTimeMillis() + 500;
		Backend.idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Types the text and presses the keyboard's search key. */
	static void search(Activity activity, String text) {
		EditText box = activity.findViewById(R.id.index_search_textview);
		box.setText(text);
		// Calls the editor action directly with the search action id, which runs the screen's
		// editor-action listener.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void nearbySupplierShopsNearestFirstPageByPage() {
		ShoppingActivity shopping = shopping();
		ListView list = list(shopping, R.id.ranklist_list_refresh_shopping);
		// Page 1 has 10 shops, nearest first. Distances under a kilometre read in metres (304m),
		// larger ones in kilometres with one decimal (1.8km).
		assertEquals(10, list.getAdapter().getCount());
		ShopItemEntity nearest = (ShopItemEntity) list.getAdapter().getItem(0);
		assertEquals("南池子日用品批发", nearest.getShop_name());
		assertEquals("304m", nearest.getLong_me());
		assertEquals("1.8km", ((ShopItemEntity) list.getAdapter().getItem(3)).getLong_me());

		// Pull-up with a null view, which the handler accepts here. Page 2 adds 2 shops, making
		// 12.
		shopping.onPullUpToRefresh(null);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("安定门蔬果批发", ((ShopItemEntity) list.getAdapter().getItem(11)).getShop_name());
	}

	@Test
	public void pullDownSortsFromTheFixTakenThen() {
		ShoppingActivity shopping = shopping();
		ListView list = list(shopping, R.id.ranklist_list_refresh_shopping);
		// The next position is taken at these coordinates. After the pull-down, a different shop
		// is nearest and moves to the first row.
		System.setProperty("baidu.location.lat", "39.911");
		System.setProperty("baidu.location.lng", "116.374");// 西单
		try {
			shopping.onPullDownToRefresh(null);
			Backend.idleUntil(() -> "西单百货批发".equals(((ShopItemEntity) list.getAdapter().getItem(0)).getShop_name()));
		} finally {
			// Cleared in finally, so later tests don't take their position here.
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
		}
	}

	@Test
	public void searchScanNewGoodsPromotionsAndBack() {
		ShoppingActivity shopping = shopping();
		// A text of only spaces counts as empty: it shows a toast and starts no screen.
		search(shopping, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shopping).getNextStartedActivity());

		search(shopping, "油");
		assertEquals("油", Screens.next(shopping, SearchListActivity.class).getIntent().getStringExtra("key"));
		shopping.findViewById(R.id.button_code).performClick();
		// The scanner opened from this screen gets no shop_id extra.
		assertNull(Screens.next(shopping, CaptureActivity.class).getIntent().getStringExtra("shop_id"));
		shopping.findViewById(R.id.new_shop).performClick();
		Screens.next(shopping, NewshopActivity.class);
		shopping.findViewById(R.id.cuxiao).performClick();
		Screens.next(shopping, CuxiaoActivity.class);

		// Back finishes the screen.
		shopping.findViewById(R.id.button_back).performClick();
		assertTrue(shopping.isFinishing());
	}

	@Test
	public void aRowOpensTheShopWithItsHeader() {
		ShoppingActivity shopping = shopping();
		ListView list = list(shopping, R.id.ranklist_list_refresh_shopping);
		// Row position 1 is the shop with id "1". The jude extra is also "1" when a shop is opened
		// from this list.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(shopping).peekNextStartedActivity();
		assertEquals("1", intent.getStringExtra("shop_id"));
		assertEquals("1", intent.getStringExtra("jude"));
		MerchantDetailsActivity merchant = Screens.next(shopping, MerchantDetailsActivity.class);
		assertEquals("东城粮油批发", text(merchant, R.id.shop_name));
		assertEquals("北京市东城区东单北大街12号", text(merchant, R.id.shop_address));
		assertEquals("608m", text(merchant, R.id.item_index_shop_distance));
		// shop_type stays hidden for this open shop. It is shown for the resting one below.
		assertEquals(View.GONE, merchant.findViewById(R.id.shop_type).getVisibility());

		// 崇文门饮料批发 is resting (shop_type "1")
		list.performItemClick(null, 6, 6);
		merchant = Screens.next(shopping, MerchantDetailsActivity.class);
		assertEquals("崇文门饮料批发", text(merchant, R.id.shop_name));
		assertEquals(View.VISIBLE, merchant.findViewById(R.id.shop_type).getVisibility());
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
