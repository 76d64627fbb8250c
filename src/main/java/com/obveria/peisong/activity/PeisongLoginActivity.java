/*
 * Logs a courier in with username and password, or goes straight to PeisongMainActivity when a
 * saved login flag is set. Login is gated on isYinSi, which tapping the agreement text toggles and
 * mirrors into the check box. On success the courier's profile fields and the login flag are
 * written to O2oApplicationSPF; that flag is what onCreate checks on later launches. The screen
 * then opens the main activity and closes ChooseActivity and itself, while other taps open the
 * forgot-password screen or the privacy-policy web view.
 */
package com.obveria.peisong.activity;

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
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.peisong.entity.PeisongLoginEntity;

/** 配送员登陆界面 */
public class PeisongLoginActivity extends CommonActivity<O2oApplication>
		implements View.OnClickListener {

	private TextView peisong_forget_pass, top_title;
	private ImageView top_back;

	private Button peisong_login_btn;

	private EditText peisong_login_username, peisong_login_userpass;

	private Context context = this;

	private TextView xiangguanTv;
	private TextView yueduLl;
	private CheckBox checkBox;
	/**
	 * Only the login_yuedu_ll tap changes this; the check box is set to match but has no listener
	 * of its own here.
	 */
	private boolean isYinSi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_login_activity);
		// finish() does not end onCreate, so the views below are still bound and wired even when
		// the screen is leaving.
		if (O2oApplication.getO2oApplicationSPF().readPeisongLogin()) {
			Intent i = new Intent(context, PeisongMainActivity.class);
			startActivity(i);
			finishActivity(ChooseActivity.class);
			finish();
		}
		
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		peisong_login_username = (EditText) findViewById(R.id.peisong_login_username);
		peisong_login_userpass = (EditText) findViewById(R.id.peisong_login_password);
		top_title = (TextView) findViewById(R.id.top_title);
		peisong_login_btn = (Button) findViewById(R.id.peisong_login_btn);
		peisong_forget_pass = (TextView) findViewById(R.id.peisong_forget_pass);
		xiangguanTv = (TextView) findViewById(R.id.login_yinsi);
		checkBox = (CheckBox) findViewById(R.id.login_remember_cb);
		yueduLl = (TextView) findViewById(R.id.login_yuedu_ll);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login1);
	}

	private void initLis() {
		peisong_forget_pass.setOnClickListener(this);
		top_back.setOnClickListener(this);
		peisong_login_btn.setOnClickListener(this);
		yueduLl.setOnClickListener(this);
		xiangguanTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回键
		case R.id.top_back:
			finish();
			break;
		// 忘记密码
		case R.id.peisong_forget_pass:
			intent = new Intent(context,
					PeisongForgetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.peisong_login_btn:

			// Without agreement the fields are not checked at all and only a short toast is shown.
			if (isYinSi) {
				String strUserName = peisong_login_username.getText().toString()
						.trim();
				String strUserPwd = peisong_login_userpass.getText().toString()
						.trim();
				// Both values are trimmed, so whitespace-only input is rejected; return leaves
				// onClick before any dialog or request.
				if ("".equals(strUserName)) {
					ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
					return;
				} else if ("".equals(strUserPwd)) {
					ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
					return;
				}
				// Closed in onResponesefinish, which runs for both success and failure.
				showProgressDialog(R.string.loading);   //显示加载动画
				AppAction.getInstance().getPeisongLogin(context, strUserName,
						strUserPwd, new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int statusCode,
									BaseJsonEntity content) {
								O2oApplication o2oApplication = getApp();
								O2oApplicationSPF o2oApplicationSPF = o2oApplication
										.getO2oApplicationSPF();
								// The response's obj string is parsed and each field is saved
								// separately; PeisongMineActivity later reads the name, phone,
								// image and dm_id back from this store.
								PeisongLoginEntity obj = FastJsonUtils
										.parseObject(content.getObj(),  //解析obj
												PeisongLoginEntity.class);
								o2oApplicationSPF.savePeisongName(obj // 配送人员名
																	// dm_name
										.getDm_name());
								o2oApplicationSPF.savePeisong(obj
										.getUser_name());
								o2oApplicationSPF.savePeisongTel(obj // 配送人员手机号
										.getDm_tel());
								o2oApplicationSPF.savePeisongImg(obj // 配送人员头像
										.getDm_img());
								o2oApplicationSPF.savepeisongdm_id(obj.getDm_id()); //取得配送人员id
								// This is the flag onCreate reads to skip this screen, and the
								// logout in PeisongMineActivity sets it back to false.
								o2oApplicationSPF.savePeisongLogin(true);
								ToastUtil.Show(PeisongLoginActivity.this,
										content.getMessage());
								Intent intent = new Intent(context,
										PeisongMainActivity.class);
								startActivity(intent);
								finishActivity(ChooseActivity.class);
								finish();
							}

							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}

							@Override
							public void onResponeseFail(Throwable error,
									String msg) {
								// The failure path only shows the message; nothing is stored and
								// the screen stays open.
								ToastOnly.show(context, msg, Toast.LENGTH_LONG);
							}
						});
			} else {
				Toast.makeText(context, "请阅读并确认相关协议", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.login_yuedu_ll:
			// Flips agreement on each tap: false becomes true and checks the box, true becomes
			// false and clears it.
			if(!isYinSi){

				isYinSi = true;
				checkBox.setChecked(true);

			}else{
				isYinSi = false;
				checkBox.setChecked(false);
			}
			break;
		case R.id.login_yinsi:	//隐私政策

			// Opens the privacy page in PeisongDeliveryWebViewActivity, passing the page address
			// under "url" and the title under "new_title".
			Intent intent2 = new Intent(context, PeisongDeliveryWebViewActivity.class);
			intent2.putExtra("new_title", "隐私政策");
			intent2.putExtra("url", "http://delivery-app.example/yinsi.html");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
