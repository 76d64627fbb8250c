/*
 * Login screen for shop accounts. If the preferences already mark the user as logged in, onCreate
 * opens ShopMainActivity and finishes. Otherwise a login needs the agreement flag to be on and
 * both trimmed fields to be non-empty. It then posts the credentials, and on success stores the
 * returned shop profile, the password and the login flag in the app preferences before opening the
 * main screen. The other taps open password recovery, the privacy policy page, or toggle the
 * agreement.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.entity.ShopLoginEntity;

/**
 * 登入界面
 */
public class ShopLoginActivity extends CommonActivity<O2oApplication>
		implements View.OnClickListener {

	private ImageView top_back;
	private Button shop_login_btn;
	private TextView top_title;
	private TextView forget_pass;
	private EditText shop_login_username;
	private EditText shop_login_userpass;

	private Context context = this;
	/**
	 * Agreement acceptance, changed only in onClick by the login_yuedu_ll text, which mirrors it
	 * onto the checkbox; login is refused while it is false.
	 */
	private boolean isYinSi = false;
	private TextView xiangguanTv;
	private CheckBox checkBox;
	private TextView yueduLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_login_activity);
		// This flag is the one written by saveIsLogin(true) after a successful login below.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			Intent intent = new Intent(context, ShopMainActivity.class);
			startActivity(intent);
			finishActivity(ChooseActivity.class);
			finish();
		}
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		shop_login_userpass = (EditText) findViewById(R.id.shop_login_password);
		top_title = (TextView) findViewById(R.id.top_title);
		shop_login_btn = (Button) findViewById(R.id.shop_login_btn);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
		xiangguanTv = (TextView) findViewById(R.id.login_yinsi);
		checkBox = (CheckBox) findViewById(R.id.login_remember_cb);
		yueduLl = (TextView) findViewById(R.id.login_yuedu_ll);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		shop_login_btn.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
		yueduLl.setOnClickListener(this);
		xiangguanTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the five views registered in initLis; other ids fall to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.forget_pass:
			Intent forgetIntent = new Intent(context, ForgetPassActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.top_back:
			finish();

			break;

		case R.id.login_yinsi:
			Intent privacyIntent = new Intent(context, PeisongDeliveryWebViewActivity.class);
			privacyIntent.putExtra("new_title", "隐私政策");
			privacyIntent.putExtra("url", "http://app.example/yinsi.html");
			startActivity(privacyIntent);

			break;
		case R.id.login_yuedu_ll:
			// Flips the flag and the checkbox together so the two always agree.
			if (!isYinSi) {
				isYinSi = true;
				checkBox.setChecked(true);
			} else {
				isYinSi = false;
				checkBox.setChecked(false);
			}
			break;
		// 进入主页
		case R.id.shop_login_btn:
			// Without agreement no request is sent; only the short toast at the else branch is
			// shown.
			if (isYinSi) {
				final String account = shop_login_username.getText().toString()
						.trim();
				final String pass = shop_login_userpass.getText().toString()
						.trim();

				// Both values are trimmed first, so whitespace-only input counts as empty; the
				// account is checked first, so with both empty only the username message appears.
				if (!"".equals(account)) {
					if (!"".equals(pass)) {

						// The dialog is dismissed in the handler's onResponesefinish callback.
						showProgressDialog(R.string.loading);
						AppAction.getInstance().postLogin(context, account,
								pass, new HttpResponseHandler() {

									@Override
									public void onResponeseSucess(
											int statusCode,
											BaseJsonEntity entity) {
										// The profile is saved before the main screen starts so
										// that later screens and the auto-login check in onCreate
										// find it.
										O2oApplication application = getApp();
										O2oApplicationSPF o2oApplicationSPF = application
												.getO2oApplicationSPF();
										ShopLoginEntity loginEntity = FastJsonUtils
												.parseObject(entity.getObj(),
														ShopLoginEntity.class);
										o2oApplicationSPF
												.saveCenterName(loginEntity
														.getShop_name());
										o2oApplicationSPF
												.saveCenterTel(loginEntity
														.getShop_tel());
										o2oApplicationSPF.saveHeadPic(loginEntity
												.getShop_pic());
										o2oApplicationSPF.saveIsLogin(true);
										o2oApplicationSPF
												.saveLoginAccount(loginEntity
														.getUsername());
										o2oApplicationSPF
												.saveshop_money(loginEntity
														.getShop_money());
										o2oApplicationSPF
												.saveUserId(loginEntity
														.getShop_id());
										// Saves the trimmed password as typed, not a value from
										// the response.
										o2oApplicationSPF
												.saveLoginPass(pass);
										o2oApplicationSPF.saveShopType(loginEntity.getShop_type());
										o2oApplicationSPF
												.saveUserName(loginEntity
														.getUsername());
										ToastUtil.Show(ShopLoginActivity.this, entity.getMessage());
										Intent intent = new Intent(context,
												ShopMainActivity.class);
										startActivity(intent);
										finishActivity(ChooseActivity.class);
										finish();
									}

									@Override
									public void onResponeseFail(
											Throwable error, String message) {
										// Only this exact server message is shown as a toast;
										// other failure messages show nothing here.
										if (message.equals("账号信息有误")) {
											ToastOnly
													.show(context,message,Toast.LENGTH_SHORT);
										}
									}

									@Override
									public void onResponesefinish() {
										dismissProgressDialog();
									}

								});

					} else {
						ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
					}
				} else {
					ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
				}


			}else {
				// Shown when login is tapped before the agreement is accepted.
				Toast.makeText(context,"请阅读并确认相关协议", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

}
