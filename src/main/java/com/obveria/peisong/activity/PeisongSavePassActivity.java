/*
 * Lets a user who is recovering a password set a new one. The phone number arrives in the
 * "username" extra, and the button sends it with the new password once both fields are filled in
 * and match. A progress dialog shows while the request runs; success toasts the server's message
 * and opens the login screen, and failure toasts the error message.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;

/**
 * 保存密码页面
 */
public class PeisongSavePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private ImageView top_back;
	private TextView top_title;
	private EditText update_pwd_edittext2;
	private EditText update_pwd_edittext1;
	private Button update_pass;
	/**
	 * Null when the starting intent carries no "username" extra, since getStringExtra returns null
	 * in that case.
	 */
	private String phoneNum;
	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_pass_activity);

		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pass = (Button) findViewById(R.id.update_pass);
	}
	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("找回密码");
		// 找回密码页输入的手机号
		phoneNum = getIntent().getStringExtra("username");
	}
	private void initLis() {
		top_back.setOnClickListener(this);
		update_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.update_pass:
			// Both checks must pass before the passwords are compared; inNotNull gets each field
			// with its display name.
			if (ValidateUtil.inNotNull(update_pwd_edittext1, "新密码") && ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
				String pwd1 = update_pwd_edittext1.getText().toString();
				String pwd2 = update_pwd_edittext2.getText().toString();
				// Plain string comparison: "abc" and "abc " differ, so trailing spaces count.
				if (pwd1.equals(pwd2)) {
					showProgressDialog(R.string.loading);
					// Only the confirmed password is sent.
					AppAction.getInstance().getPeisongship_lose_password(context, phoneNum, pwd2, new HttpResponseHandler() {
						
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity entity) {
							ToastUtil.Show(context, entity.getObj());
							Intent intent = new Intent();
							// Opens the login page without finishing this one, so this page stays
							// on the back stack below it.
							intent.setClass(context, PeisongLoginActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void onResponeseFail(Throwable e, String msg) {
							ToastUtil.Show(context, msg);
							super.onResponeseFail(e, msg);
						}
						@Override
						public void onResponesefinish() {
							dismissProgressDialog();
							super.onResponesefinish();
						}
					});
					
					
				} else {
					// Neither field is cleared on a mismatch, so the user can correct them.
					ToastUtil.Show(context, "两次输入的密码不一样");
				}
			}
			break;
		default:
			break;
		}
	}
}
