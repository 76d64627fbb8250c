/*
 * Lets a courier recover a password by phone: get_peisong_pass requests a code for the entered
 * number, and the next button compares the typed code with the server's code before opening
 * PeisongSavePassActivity with the username. The code request chains two network calls,
 * getPeisongship_find_pass and then, on its success, sendPhoneCode, and each success writes
 * okCode. State shared across the handlers is okCode, username and the CountDownButton. initView
 * must run before initInfo and initLis, which use the views it binds.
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
import android.widget.Toast;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;

/**配送员找回密码*/
public class PeisongForgetPassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private Context context = this;
	private ImageView top_back;
	private TextView top_title;
	private Button peisong_next_pass_text,get_peisong_pass;
	/**
	 * Bound to the code button in initInfo and started only after the first code request succeeds.
	 */
	private CountDownButton downBtn = new CountDownButton();
	/**
	 * Stays null until a code request succeeds; String.equals(null) is false, so the next button
	 * has no effect before then.
	 */
	private String okCode; //验证码
	private EditText edit_peisong_code,edit_peisong_num;
	/**
	 * Re-read from the phone field on every click, so both the next step and the code request use
	 * the number as it stands at the moment of the tap.
	 */
	String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_forget_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	//初始化布局
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		peisong_next_pass_text = (Button) findViewById(R.id.peisong_next_pass_text);
		get_peisong_pass = (Button) findViewById(R.id.get_peisong_pass); //获取验证码按钮
		top_title = (TextView) findViewById(R.id.top_title);
		edit_peisong_num = (EditText) findViewById(R.id.edit_peisong_num);   //手机号码
		edit_peisong_code = (EditText) findViewById(R.id.peisong_login_username); //验证码
	}
	
	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("找回密码");
		downBtn.init(context,get_peisong_pass);
	}
	
	private void initLis() {
		top_back.setOnClickListener(this);
		peisong_next_pass_text.setOnClickListener(this);
		get_peisong_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		username = edit_peisong_num.getText().toString().trim();
		Intent intent;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.peisong_next_pass_text:     //下一步
			// The typed code is compared untrimmed and exactly; on a mismatch nothing happens and
			// no message is shown.
			if (edit_peisong_code.getText().toString().equals(okCode)) {
				intent = new Intent(this, PeisongSavePassActivity.class);
				intent.putExtra("username", username);
				this.startActivity(intent);
			}
			break;
		case R.id.get_peisong_pass:    //获取验证码
			// The text is trimmed first, so whitespace-only input counts as empty and no request
			// is sent.
			if("".equals(edit_peisong_num.getText().toString().trim())){
				Toast.makeText(context, "请输入配送员手机号",Toast.LENGTH_SHORT).show();
			}else{
			showProgressDialog(R.string.loading);   
			AppAction.getInstance().getPeisongship_find_pass(context,
					username, new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity content) {
							// The code is read from the "obj" field inside the response's obj
							// string; sendPhoneCode replaces it once its own response arrives.
							okCode = FastJsonUtils.getStr(content.getObj(),
									"obj"); // 用getObj()来自STRING得到验证码数字
							// The countdown and the second request run only on success; a failure
							// shows the server message without starting the countdown.
							downBtn.start();
							sendPhoneCode();

						}

						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							// 结束loading
							dismissProgressDialog();
						}

						@Override
						public void onResponeseFail(Throwable error, String msg) {
							super.onResponeseFail(error, msg);
							ToastUtil.Show(context, msg);
						}
					});
			}
			
			break;

		default:
			break;
		}
	}
	
	
	private void sendPhoneCode() {
		AppAction.getInstance().sendPhoneCode(context,username, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity content) {
						// Stores this response's raw obj string, so the value the next button
						// compares against is the one from this second request.
						okCode = content.getObj();
					}

					@Override
					public void onResponesefinish() {
						// Also dismisses the progress dialog, so it is closed whichever of the two
						// chained requests ends last.
						super.onResponesefinish();
						// 结束loading
						dismissProgressDialog();
					}

					@Override
					public void onResponeseFail(Throwable error, String msg) {
						super.onResponeseFail(error, msg);
						ToastUtil.Show(context, msg);
					}
				});
	}
	
	
}
