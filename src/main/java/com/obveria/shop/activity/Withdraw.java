/*
 * Lets the user request a withdrawal of an entered amount. onCreate sets up the header and asks
 * the server for the balance, which the blan handler writes into apply_for_withraw_money. The
 * apply button runs a chain of checks on the text and on the locally stored shop_money, and only
 * if all pass does getdate post the amount. On success the returned money becomes the stored
 * balance, an open WithDrawDeposit screen is reloaded, and this screen closes. The top-right
 * button opens WithDrawDeposit.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.entity.BalanEntity;

public class Withdraw extends CommonActivity<O2oApplication> implements
		View.OnClickListener {

	private Context context = this;
	/**
	 * Sent as a string with every withdrawal post, and nothing here changes it from "1".
	 */
	private String page = "1";
	private EditText withraw_money;
	private Button apply_button;
	private TextView apply_for_withraw_money;
	private ImageView top_back;
	private TextView top_title;

	private TextView top_right_button;
	private O2oApplicationSPF applicationSPF = getApp().getO2oApplicationSPF();
	/**
	 * Handler for the balance request made in initInfo. It only overrides success, so failures get
	 * the base handler's behavior.
	 */
	private blan balan = new blan();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		apply_for_withraw_money = (TextView) this
				.findViewById(R.id.apply_for_withraw_money);
		withraw_money = (EditText) this.findViewById(R.id.withraw_money);
		apply_button = (Button) this.findViewById(R.id.apply_button);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_right_button = (TextView) findViewById(R.id.top_right_button);
	}

	private void initInfo() {
		top_right_button.setVisibility(View.VISIBLE);
		top_right_button.setText("提现记录");
		top_title.setText("申请提现");
		AppAction.getInstance().balance(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), balan);
	}

	private void initLis() {
		apply_button.setOnClickListener(this);
		top_back.setOnClickListener(this);
		top_right_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_button:

			// The checks run in this order: empty, leading dot, extra dots, not above zero, above
			// the stored balance. Each failing check shows a toast and returns before any request
			// is sent.
			String money = withraw_money.getText().toString();
			if ("".equals(money)) {
				ToastOnly.show(context, "输入的金额不能为空", Toast.LENGTH_LONG);
				return;
			}

			// Reading the first character is possible only because the empty case has already
			// returned above. Input such as ".5" is rejected and the field is cleared.
			if (money.subSequence(0, 1).equals(".")) {
				Toast.makeText(context, "输入金额错误", Toast.LENGTH_SHORT).show();
				withraw_money.setText("");
				return;
			}
			// 判断有没有输入两个及两个以上的小数点
			int index = 0;
			int j = 0;
			// The search starts at index + 1, so the first character is never checked. The check
			// above has already rejected a leading ".", so every dot is still counted. "1.2.3"
			// gives j = 2.
			while (true) {
				index = money.indexOf(".", index + 1);
				if (index != -1) {
					j++;
				} else {
					break;
				}
			}
			// A single dot, as in "12.5", leaves j at 1 and passes.
			if (j >= 2) {
				Toast.makeText(context, "只能输入一个小数点", Toast.LENGTH_SHORT)
						.show();
				withraw_money.setText("");
				return;
			}
			// Rejects "0" and "0.00" as well, since both parse to 0.
			if (Float.parseFloat(money) <= 0) {
				Toast.makeText(context, "提取金额不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			// Compares with the balance kept in local storage, not the label. With a stored "100",
			// an input of "150" is rejected while "100" passes, because only a larger amount
			// fails.
			if (Float.valueOf(withraw_money.getText().toString()) > Float
					.valueOf(O2oApplication.getO2oApplicationSPF()
							.readshop_money())) {
				Toast.makeText(context, "请输入的金额少于可提现金额",
						Toast.LENGTH_LONG).show();
				return;
			}

			// Reached only after every check above has passed.
			getdate();
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right_button:
			Intent intent = new Intent(this, WithDrawDeposit.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Posts the withdrawal. On success the returned money is saved as the new local balance, which
	 * the limit check in onClick then uses.
	 */
	private void getdate() {
		showProgressDialog(R.string.loading);
		AppAction.getInstance().postSiteMoney(
				context,
				page,
				O2oApplication.getO2oApplicationSPF().readUserId(),
				withraw_money.getText().toString(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity entity) {
						// The dialog is also dismissed in onResponesefinish, so it closes on
						// failure too.
						dismissProgressDialog();
						String money = FastJsonUtils.getStr(entity.getObj(),
								"money");
						applicationSPF.saveshop_money(money);
						ToastOnly.show(context, "提现成功", Toast.LENGTH_LONG);
						// If a WithDrawDeposit instance is registered with AppManager, its
						// initInfo is called to reload the list before this screen closes.
						Activity activity = AppManager.getAppManager()
								.getActivity(WithDrawDeposit.class);
						if (activity != null) {
							((WithDrawDeposit) activity).initInfo();
						}
						finish();
					}

					@Override
					public void onResponeseFail(Throwable error, String content) {
						super.onResponeseFail(error, content);
						// Shows the server-supplied content text as the error message.
						ToastOnly
								.show(context, content, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Fills the balance label from the shop_money field of the response object.
	 */
	public class blan extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			BalanEntity balanEntity = FastJsonUtils.parseObject(
					entity.getObj(), BalanEntity.class);
			apply_for_withraw_money.setText(balanEntity.getShop_money());
		}
	}

}
