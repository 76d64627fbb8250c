/*
 * Web screen whose title and page address come from the launching intent's "title" and
 * "message_url" extras, read after BaseWebActivity has built the layout.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;

/**
 * 我的订单详情网页
 * 标题取 title，地址取 message_url
 */
public class OrderDetailsWebActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("title"));
		loadUrl(getIntent().getStringExtra("message_url"));
	}
}
