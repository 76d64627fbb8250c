/*
 * Order confirmation screen that shows the amount, points used and payment method from the
 * launching intent's extras, and offers to open the order page or close. initView must run before
 * initInfo, because initInfo fills and wires the views that initView looks up.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.peisong.application.O2oApplication;

/**
 * 下单成功
 * money 订单金额，jifen 使用的积分，pay_type_w 支付类型("0"货到付款/到店支付，"1"支付宝，"2"微信)，url 订单页面
 */
public class OrderOkActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private ImageView top_back;
	private TextView top_title;
	private TextView money;// 金额
	private TextView integral;// 积分
	private TextView type;// 支付方式
	private Button check;// 查看订单
	private Button back;// 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_ok);
		initView();
		initInfo();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		money = (TextView) findViewById(R.id.money);
		integral = (TextView) findViewById(R.id.integral);
		type = (TextView) findViewById(R.id.type);
		check = (Button) findViewById(R.id.check);
		back = (Button) findViewById(R.id.back);
	}

	private void initInfo() {
		top_title.setText("下单成功");
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		check.setOnClickListener(this);
		back.setOnClickListener(this);
		// Extras are concatenated as they are, so a missing extra shows as the text "null".
		money.setText("订单金额：￥" + getIntent().getStringExtra("money"));
		integral.setText("使用积分：" + getIntent().getStringExtra("jifen"));
		String pay_type_w = getIntent().getStringExtra("pay_type_w");
		// Only "1" and "2" have their own labels; "0", any other value or a missing extra all show
		// cash on delivery.
		if ("1".equals(pay_type_w)) {
			type.setText("支付方式：支付宝");
		} else if ("2".equals(pay_type_w)) {
			type.setText("支付方式：微信");
		} else {
			type.setText("支付方式：货到付款");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check:// 查看订单
			// Opens the order page from the "url" extra in WebViewActivity, then finishes so back
			// skips this screen.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("new_title", "订单详情");
			intent.putExtra("url", getIntent().getStringExtra("url"));
			startActivity(intent);
			finish();
			break;
		case R.id.top_back:
		// The back arrow and the back button share one case and both just close the screen.
		case R.id.back:
			finish();
			break;
		}
	}
}
