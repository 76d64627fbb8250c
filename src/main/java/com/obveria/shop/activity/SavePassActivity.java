/*
 * Sets a new password for the phone number passed in as the "username" extra, after the user types
 * it twice. Both fields must pass ValidateUtil.inNotNull and match exactly before postUpdatePwd is
 * sent. The progress dialog opened for the request is closed in the finish callback, and success
 * opens the shop login screen.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;

public class SavePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	private TextView top_title;
	private EditText update_pwd_edittext1;
	private EditText update_pwd_edittext2;
	private Button update_pass;
	private String phoneNum;
	private Context context = this;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.save_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pass = (Button) findViewById(R.id.update_pass);

	}

	private void initInfo() {
		top_title.setText("找回密码");
		// phoneNum is read once here and sent unchanged with the new password; it is null if the
		// extra is absent.
		Intent intent = getIntent();
		// 找回密码页输入的手机号
		phoneNum = intent.getStringExtra("username");

	}

	private void initLis() {
		update_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_pass:

				// A false result from inNotNull ends the click with nothing sent; the confirmation
				// field is checked only after the first one passes.
				if(!ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")){
					return;
				}
				if(!ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")){
					return;
				}

				String password1 = update_pwd_edittext1.getText().toString();
				String password2 = update_pwd_edittext2.getText().toString();
				// The comparison is exact and untrimmed, so "abc" and "abc " count as different
				// and trigger the mismatch message.
				if(password1.equals(password2)){
					//提交新密码
					showProgressDialog(R.string.loading);
					AppAction.getInstance().postUpdatePwd(context, phoneNum, password2, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
							// The server's obj text is shown as the message, then the login screen
							// is opened; this screen is not finished and stays on the back stack.
							ToastUtil.Show(context, entity.getObj());
							Intent intent = new Intent();
							intent.setClass(context, ShopLoginActivity.class);
							startActivity(intent);

						}

						@Override
						public void onResponeseFail(Throwable error, String message) {
							ToastUtil.Show(context, message);
							super.onResponeseFail(error, message);
						}

						@Override
						public void onResponesefinish() {
							// Closes the dialog from showProgressDialog once the request ends,
							// whether it succeeded or failed.
							dismissProgressDialog();
							super.onResponesefinish();
						}
					});

				}else{
					ToastUtil.Show(context, "两次输入的密码不一样");
				}
			default:
				break;
		}

	}


}
