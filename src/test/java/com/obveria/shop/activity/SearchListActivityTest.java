/*
 * Tests goods search from the shopping screen. Key "5" fills a first page of 10 results across
 * shops, and a pull-up adds an 11th. Key "咖啡" matches nothing and must show the apology toast.
 * Opening, settling and reading lists use ShoppingActivityTest helpers.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Goods search from 我要进货: page by page, and the toast when nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/**
	 * Types the key and submits on the shopping screen, then takes the SearchListActivity that
	 * started.
	 */
	private static SearchListActivity search(ShoppingActivity shopping, String key) {
		ShoppingActivityTest.search(shopping, key);
		return Screens.next(shopping, SearchListActivity.class);
	}

	@Test
	public void resultsOfEveryShopPageByPage() {
		SearchListActivity results = search(ShoppingActivityTest.shopping(), "5");
		ListView list = ShoppingActivityTest.list(results, R.id.index_list_refresh_listview);
		ShoppingActivityTest.settle(list);
		assertEquals("搜索结果", ShoppingActivityTest.text(results, R.id.top_title));
		assertEquals(10, list.getAdapter().getCount());
		results.onPullUpToRefresh(null);
		// Page 2 adds one row, and its name is then checked at index 10.
		Backend.idleUntil(() -> list.getAdapter().getCount() == 11);
		assertEquals("洗洁精 1.5kg", MerchantDetailsActivityTest.names(list).get(10));
	}

	@Test
	public void noMatchShowsTheToast() {
		search(ShoppingActivityTest.shopping(), "咖啡");
		// Fires the delayed first load before waiting for the toast.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Backend.idleUntil(() -> "抱歉！未搜索到商品，请试试其他关键字搜索。。".equals(ShadowToast.getTextOfLatestToast()));
	}
}
