/*
 * Opens the promotions and new-goods screens from the shopping screen against the test backend.
 * For each one it checks the title and the goods names it lists, in order. A tap on a promotions
 * row must then open the goods page for that row's goods.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.RankListEntity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Promotions (type "2") and new goods (type "1") from 我要进货; a row opens the goods page. */
@RunWith(RobolectricTestRunner.class)
public class CuxiaoActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/**
	 * Waits for the list to settle, then reads names from the adapter's items rather than from its
	 * views, so rows off screen count too.
	 */
	private static void check(Activity screen, String title, String... names) {
		ListView list = ShoppingActivityTest.list(screen, R.id.ranklist_list_refresh_listview);
		ShoppingActivityTest.settle(list);
		assertEquals(title, ShoppingActivityTest.text(screen, R.id.top_title));
		String[] shown = new String[list.getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((RankListEntity) list.getAdapter().getItem(i)).getGoods_name();
		}
		assertEquals(Arrays.asList(names), Arrays.asList(shown));
	}

	@Test
	public void promotionsAndNewGoods() {
		ShoppingActivity shopping = ShoppingActivityTest.shopping();
		shopping.findViewById(R.id.cuxiao).performClick();
		CuxiaoActivity promotions = Screens.next(shopping, CuxiaoActivity.class);
		check(promotions, "促销", "小米 2.5kg", "大豆油 5L", "食盐 400g");
		// Both buttons are clicked on the same shopping screen, and the promotions screen is left
		// open for the tap below.
		shopping.findViewById(R.id.new_shop).performClick();
		check(Screens.next(shopping, NewshopActivity.class), "新品", "东北大米 10kg", "花生油 5L", "抽纸 10包");

		ShoppingActivityTest.list(promotions, R.id.ranklist_list_refresh_listview).performItemClick(null, 1, 1);
		assertEquals("http://delivery.example/wap/goods_details?goods_id=107",
				Screens.next(promotions, GoodsDetailsWebActivity.class).getIntent().getStringExtra("message_url"));
	}
}
