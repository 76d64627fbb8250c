/*
 * Checks the goods page screen and the object it registers as the android_goodsdetails JavaScript
 * interface. The helpers reach the page through a supplier shop's goods list and fetch the bridge
 * object from the web view's shadow, so the test calls its methods directly, as the page's script
 * would. Each bridge call must start the right screen: checkout, with every argument passed
 * through as an extra; another supplier shop; or the cart, which also finishes the page.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The goods page and its JS bridge android_goodsdetails, called as the page would call it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsWebActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/** The page that the goods row at position of 东城粮油批发 (我要进货) opens. */
	static GoodsDetailsWebActivity page(int position) {
		MerchantDetailsActivity merchant = MerchantDetailsActivityTest.merchant();
		MerchantDetailsActivityTest.goods(merchant).performItemClick(null, position, position);
		return Screens.next(merchant, GoodsDetailsWebActivity.class);
	}

	static GoodsDetailsWebActivity.androidinterface bridge(GoodsDetailsWebActivity page) {
		WebView web = page.findViewById(R.id.activity_webview);
		// Looks the object up by the name it was registered under on the web view, which is the
		// name page scripts call it by.
		return (GoodsDetailsWebActivity.androidinterface) shadowOf(web).getJavascriptInterface("android_goodsdetails");
	}

	@Test
	public void loadsTheGoodsPageAndItsBridgeOpensBuyShopAndCart() {
		GoodsDetailsWebActivity page = page(5);
		WebView web = page.findViewById(R.id.activity_webview);
		assertEquals("商品详情", ShoppingActivityTest.text(page, R.id.top_title));
		assertEquals("http://delivery.example/wap/goods_details?goods_id=106&shop=1", shadowOf(web).getLastLoadedUrl());

		GoodsDetailsWebActivity.androidinterface bridge = bridge(page);
		// The nine arguments come back as extras in the same order: total_money, freight_price,
		// goods_list_message_url, goods_list_index, goods_id, integral_ratio, micro_time, type and
		// type1.
		bridge.openBuy("178.00", "5.00", "http://delivery.example/wap/goods_list?goods_id=106", "2", "106", "10",
				"1765500000", "1", "1");
		Intent buy = shadowOf(page).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("178.00", buy.getStringExtra("total_money"));
		assertEquals("5.00", buy.getStringExtra("freight_price"));
		assertEquals("http://delivery.example/wap/goods_list?goods_id=106", buy.getStringExtra("goods_list_message_url"));
		assertEquals("2", buy.getStringExtra("goods_list_index"));
		assertEquals("106", buy.getStringExtra("goods_id"));
		assertEquals("10", buy.getStringExtra("integral_ratio"));
		assertEquals("1765500000", buy.getStringExtra("micro_time"));
		assertEquals("1", buy.getStringExtra("type"));
		assertEquals("1", buy.getStringExtra("type1"));

		// The shop screen takes its name from the call, but its goods come from the backend for
		// shop 2, so the list must be waited on before it is read.
		bridge.openMerchantDetails("2", "http://delivery.example/upload/supplier_2.png", "王府井日杂批发", "北京市东城区王府井大街88号");
		MerchantDetailsActivity shop = Screens.next(page, MerchantDetailsActivity.class);
		assertEquals("王府井日杂批发", ShoppingActivityTest.text(shop, R.id.shop_name));
		ShoppingActivityTest.settle(MerchantDetailsActivityTest.goods(shop));
		assertEquals("抽纸 10包", MerchantDetailsActivityTest.names(MerchantDetailsActivityTest.goods(shop)).get(0));

		bridge.openCartFrament();
		assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
