/*
 * Loads the product's specification page with the stored user id appended as the shop parameter.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

/**
 * 选择商品规格网页
 * 地址取 url (商品的 spec_url)，和商品详情一样带上商家id，加入的是本商家的购物车
 */
public class SelectSpecificationActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText("选择规格");
		// Joins with "&", so the url extra must already carry a query string; "...?id=5" becomes
		// "...?id=5&shop=" followed by the id.
		loadUrl(getIntent().getStringExtra("url")+"&shop="+O2oApplication.getO2oApplicationSPF().readUserId());
	}
}
