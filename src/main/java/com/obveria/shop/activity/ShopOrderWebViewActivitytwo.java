/*
 * Order details page for a marketing statistics entry: the "shop" extra holds a
 * MarketActivityEntity.Son whose message_url is loaded under a fixed title.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.MarketActivityEntity;

/**
 * 营销统计里的订单详情网页
 * shop 为 MarketActivityEntity.Son
 */
public class ShopOrderWebViewActivitytwo extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MarketActivityEntity.Son son = (MarketActivityEntity.Son) getIntent().getSerializableExtra("shop");
		((TextView) findViewById(R.id.top_title)).setText("订单详情");
		loadUrl(son.getMessage_url());
	}
}
