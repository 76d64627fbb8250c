/*
 * Shows a merchant order's details page from the ShopOrderEntity in the "shop" extra and adds a
 * print button to the title bar.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.ShopOrderEntity;

/**
 * 商家订单详情网页
 * shop 为 ShopOrderEntity，右上角打印小票：蓝牙未连接时打开打印设置
 */
public class ShopOrderWebViewActivity extends BaseWebActivity implements View.OnClickListener {

	private ShopOrderEntity shopOrderEntity;
	private TextView top_right_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopOrderEntity = (ShopOrderEntity) getIntent().getSerializableExtra("shop");
		((TextView) findViewById(R.id.top_title)).setText("订单详情");
		top_right_button = (TextView) findViewById(R.id.top_right_button);
		top_right_button.setText("打印");
		top_right_button.setVisibility(View.VISIBLE);
		top_right_button.setOnClickListener(this);
		// The entity is kept in a field because the print handler sends the same object.
		loadUrl(shopOrderEntity.getMessage_url());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:// 打印小票
			// With no connection in BuletoothPrintActivity's static conn, the user is told and
			// sent to that screen; otherwise the order goes straight to conn.writ.
			if (BuletoothPrintActivity.conn == null) {
				ToastUtils.show(this, "蓝牙未连接");
				startActivity(new Intent(this, BuletoothPrintActivity.class));
			} else {
				BuletoothPrintActivity.conn.writ(shopOrderEntity);
			}
			break;
		}
	}
}
