/*
 * Web screen for order details: it sets the top_title text from the new_title extra and loads the
 * url extra through BaseWebActivity.loadUrl.
 */
package com.obveria.peisong.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.activity.BaseWebActivity;

/**
 * 抢单订单详情网页
 * 标题取 new_title，地址取 url
 */
public class PeisongOrderWebViewActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("new_title"));
		loadUrl(getIntent().getStringExtra("url"));
	}
}
