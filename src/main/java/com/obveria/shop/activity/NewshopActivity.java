/*
 * Reuses CuxiaoActivity with its inherited type field set to "1" by an instance initializer, which
 * runs at construction before any onCreate, and retitles the screen.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;

/**
 * 新品列表：同促销列表(CuxiaoActivity)，请求类型 "1"
 */
public class NewshopActivity extends CuxiaoActivity {

	{
		type = "1";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText("新品");
	}
}
