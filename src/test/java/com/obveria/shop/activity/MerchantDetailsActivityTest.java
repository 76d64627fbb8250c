/*
 * Tests a supplier shop's goods screen, reached from the second row of the shopping screen. Its
 * goods load ten per page, and a failed page is asked for again. The category and sort tabs reload
 * the list from page 1 through a popup menu whose rows are clicked as a user would click them.
 * Other tests cover search and scan carrying the shop id, a row opening the goods page, the
 * specification button for open and resting shops, and Java serialization of a category that holds
 * child categories. The static helpers are shared with other screen tests.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.NewShopCateListEntity;
import com.obveria.shop.entity.ShopGoodsEntity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** A supplier shop: its goods page by page, the category and sort tabs, search, scan, a row and its specification. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailsActivityTest {

	/**
	 * Goods page URL without its id; appending a goods_id such as 101 gives the page a row opens.
	 */
	private static final String GOODS_PAGE = "http://delivery.example/wap/goods_details?goods_id=";

	@Before
	public void backend() {
		Backend.start();
	}

	/** 东城粮油批发, the second row of 我要进货, with its first page of goods. */
	static MerchantDetailsActivity merchant() {
		ShoppingActivity shopping = ShoppingActivityTest.shopping();
		ShoppingActivityTest.list(shopping, R.id.ranklist_list_refresh_shopping).performItemClick(null, 1, 1);
		MerchantDetailsActivity merchant = Screens.next(shopping, MerchantDetailsActivity.class);
		ShoppingActivityTest.settle(goods(merchant));
		return merchant;
	}

	static ListView goods(Activity merchant) {
		return ShoppingActivityTest.list(merchant, R.id.detauks_list_refresh_listview);
	}

	/**
	 * Reads the adapter's items, not the list's child views, so rows that are off screen are
	 * included.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ShopGoodsEntity) list.getAdapter().getItem(i)).getGoods_name());
		}
		return names;
	}

	/** Opens the tab (0 category, 1 sort), picks the row and waits for the goods it reloads. */
	private static void choose(MerchantDetailsActivity merchant, int tab, int row, String... expected) {
		merchant.findViewById(R.id.head_tab).findViewWithTag(tab).performClick();
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.example.android_custom_widget_master.R.id.listView);
		menu.getAdapter().getView(row, null, menu)
				.findViewById(com.example.android_custom_widget_master.R.id.adapter_item).performClick();
		Backend.idleUntil(() -> names(goods(merchant)).equals(Arrays.asList(expected)));
	}

	@Test
	public void goodsPageByPageThenByCategoryAndSort() {
		MerchantDetailsActivity merchant = merchant();
		assertEquals(10, goods(merchant).getAdapter().getCount());
		// Counting toasts first lets the wait end on the new error toast of the failed page.
		int toasts = ShadowToast.shownToastCount();
		MyOrderActivityTest.offline();
		merchant.onPullUpToRefresh(null);
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// Restarting the backend brings it back; the list growing to 12 shows that the failed page
		// 2 was not counted as loaded.
		Backend.start();
		merchant.onPullUpToRefresh(null);// page 2 again
		Backend.idleUntil(() -> goods(merchant).getAdapter().getCount() == 12);
		assertEquals("食盐 400g", names(goods(merchant)).get(11));

		choose(merchant, 0, 2, "花生油 5L", "大豆油 5L", "菜籽油 5L", "芝麻香油 500ml");// 食用油
		choose(merchant, 1, 1, "花生油 5L", "菜籽油 5L", "大豆油 5L", "芝麻香油 500ml");// 价格最高
		choose(merchant, 1, 2, "芝麻香油 500ml", "大豆油 5L", "菜籽油 5L", "花生油 5L");// 价格最低
		choose(merchant, 0, 3, "食盐 400g", "香醋 500ml", "生抽酱油 500ml");// 调味品, still cheapest first
	}

	@Test
	public void aNewSortPagesAgainAfterTheLastPage() {
		MerchantDetailsActivity merchant = merchant();
		ListView list = goods(merchant);
		// Kept to compare with page 1 once the default sort is chosen again.
		String[] first = names(list).toArray(new String[0]);
		merchant.onPullUpToRefresh(null);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 12);
		merchant.onPullUpToRefresh(null);// page 3 is empty: no more pages
		ShopMainActivityTest.idleAWhile();
		// Choosing a sort resets paging, so page 1 loads again even though the empty page 3 had
		// ended paging for the earlier sort.
		choose(merchant, 1, 0, first);// 默认排序, page 1 again
		// Scrolling to the last of the ten rows and then reporting an idle scroll asks for the
		// next page, which must be loaded again now.
		list.setSelection(9);
		ShadowLooper.idleMainLooper();
		((PullToRefreshListView) merchant.findViewById(R.id.detauks_list_refresh_listview))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void searchInTheShopScanWithItsIdAndARowOpensTheGoodsPage() {
		MerchantDetailsActivity merchant = merchant();
		ShoppingActivityTest.search(merchant, "油");
		Intent search = Screens.next(merchant, SearchListActivity.class).getIntent();
		assertEquals("油", search.getStringExtra("key"));
		assertEquals("1", search.getStringExtra("shop_id"));
		// The scan button passes the same shop id, so the scan result is tied to this shop.
		merchant.findViewById(R.id.button_code).performClick();
		assertEquals("1", Screens.next(merchant, CaptureActivity.class).getIntent().getStringExtra("shop_id"));

		goods(merchant).performItemClick(null, 0, 0);
		Intent page = Screens.next(merchant, GoodsDetailsWebActivity.class).getIntent();
		assertEquals(GOODS_PAGE + "101", page.getStringExtra("message_url"));
		assertEquals("东北大米 10kg", page.getStringExtra("title"));

		merchant.findViewById(R.id.button_back).performClick();
		assertTrue(merchant.isFinishing());
	}

	@Test
	public void specificationButtonShowsTheGoodsSpecificationPage() {
		MerchantDetailsActivity merchant = merchant();
		ListView list = goods(merchant);
		// Row 5 is goods 106, whose specification page carries goods_id=106&shop=1.
		list.getAdapter().getView(5, null, list).findViewById(R.id.add_shoppingcart).performClick();
		SelectSpecificationActivity specification = Screens.next(merchant, SelectSpecificationActivity.class);
		assertEquals("选择规格", ShoppingActivityTest.text(specification, R.id.top_title));
		assertEquals("http://delivery.example/wap/goods_spec?goods_id=106&shop=1",
				shadowOf((WebView) specification.findViewById(R.id.activity_webview)).getLastLoadedUrl());

		// goods of a resting shop bound into that row: no toast on binding, and a tap only shows it
		View row = list.getAdapter().getView(5, null, list);
		((ShopGoodsEntity) list.getAdapter().getItem(6)).setShop_type("1");
		// Resets the toast count so that the zero below measures only the binding.
		ShadowToast.reset();
		// Binds item 6 into the row view made for item 5, as a recycled row would be; the resting
		// state must come from the new item, not from the old view.
		list.getAdapter().getView(6, row, list);
		assertEquals(0, ShadowToast.shownToastCount());
		row.findViewById(R.id.add_shoppingcart).performClick();
		assertEquals("此店已休息", ShadowToast.getTextOfLatestToast());
		// For a resting shop's goods, the tap starts no screen.
		assertNull(shadowOf(merchant).getNextStartedActivity());
	}

	@Test
	public void aCategoryWithItsChildrenSerializes() throws IOException {
		// Son is an inner class, so writing it also writes its enclosing category through the
		// hidden outer reference; the test passes as long as both serialize without a
		// NotSerializableException.
		NewShopCateListEntity cate = new NewShopCateListEntity();
		cate.setSon(new ArrayList<NewShopCateListEntity.Son>(Arrays.asList(cate.new Son())));
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cate);
	}
}
