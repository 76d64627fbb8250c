/*
 * Lets a signed-in courier change the password. onCreate binds the views, sets the title and back
 * arrow, then makes this activity the click listener for both. A tap on the button checks the
 * three fields and, once they pass, sends the account name with the old and new passwords to the
 * server. On success the stored courier profile in shared preferences is cleared and the open
 * activities are closed behind a new login screen, so the courier must sign in again.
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

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

public class PeisongChangePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	private Context context=this;
	
	private TextView top_title;
	private ImageView top_back;
	private EditText old_password;
	private EditText change_password;
	private Button change__btn;
	private EditText change_password_again;
	private O2oApplicationSPF o2oApplicationSPF;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_activity);
		
		// Kept in a field because the success callback writes through it.
		o2oApplicationSPF=O2oApplication.getO2oApplicationSPF();
		
		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		old_password = (EditText) findViewById(R.id.old_password);
		change_password = (EditText) findViewById(R.id.change_password);
		change__btn = (Button) findViewById(R.id.change__btn);
		change_password_again=(EditText) findViewById(R.id.change_password_again);
	}
	private void initInfo() {
		top_title.setText("修改密码");
		top_back.setVisibility(View.VISIBLE);
	}
	private void initLis() {
		top_back.setOnClickListener(this);
		change__btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.change__btn:			
			// Each value is trimmed, so a field holding only spaces counts as empty, and spaces
			// around a password are dropped before it is compared or sent.
			final String newPassword = change_password.getText().toString().trim();			 
			final String oldPassword = old_password.getText().toString().trim();
			String  newPasswordAgain=change_password_again.getText().toString().trim();
			// The checks run in a fixed order and only the first failure shows a toast; for
			// example, an empty old field hides a mismatch between the two new ones.
			if("".equals(oldPassword)){
				ToastOnly.show(context,"旧密码不能为空", Toast.LENGTH_LONG);
			}else if("".equals(newPassword)){
				ToastOnly.show(context,"新密码不能为空", Toast.LENGTH_LONG);
			}else if("".equals(newPasswordAgain)){
				ToastOnly.show(context,"重复新密码不能为空", Toast.LENGTH_LONG);
			}else if(!newPassword.equals(newPasswordAgain)){
				ToastOnly.show(context,"两次输入的密码不同", Toast.LENGTH_LONG);
			}else{			
				//修改密码
				showProgressDialog(R.string.loading);
				// The courier account name is read from the shared preferences at click time, not from the
				// cached o2oApplicationSPF field, though both come from the same getter.
				AppAction.getInstance().getPeisongship_edit_pass(context,O2oApplication.getO2oApplicationSPF().readPeisong(),oldPassword,newPassword,new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,BaseJsonEntity json) {
						// The login flag and the stored name, phone and image are reset before the
						// login screen opens, so no data from the old session remains.
						o2oApplicationSPF.savePeisongLogin(false);
						o2oApplicationSPF.savePeisongName("");
						o2oApplicationSPF.savePeisongTel("");
						o2oApplicationSPF.savePeisongImg("");
						Intent intent = new Intent(context, PeisongLoginActivity.class);
						startActivity(intent);
						// Closes the open activities, this one included, after the login screen
						// has been started.
						finishAllActivity();
					}
					@Override
					public void onResponeseFail(Throwable error, String msg) {
						// The server's message is shown as it is, and the fields keep their input,
						// so the courier can try again.
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}
					@Override
					public void onResponesefinish() {
						// Removes the progress dialog that was raised just before the request.
						dismissProgressDialog();
					}
				});				
			}
			break;
		}
	}

}
