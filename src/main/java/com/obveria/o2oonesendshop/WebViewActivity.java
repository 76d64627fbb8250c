/*
 * Generic web screen: it sets the top_title text from the new_title extra and passes the url extra
 * to BaseWebActivity.loadUrl.
 */
package com.obveria.o2oonesendshop;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.shop.activity.BaseWebActivity;

/**
 * 通用网页界面
 * 标题取 new_title，地址取 url
 */
public class WebViewActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("new_title"));
		loadUrl(getIntent().getStringExtra("url"));
	}
}
