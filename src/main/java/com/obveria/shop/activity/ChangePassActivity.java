/*
 * Lets a signed-in shop user change their password. The screen reads the old, new and repeated new
 * password and checks them locally. It then sends the stored user name with the old and new
 * passwords through AppAction.postshopEditPass. onCreate must look up the views before initInfo
 * and initLis use them. On success the stored login flag and user id are cleared, the login screen
 * is started and finishAllActivity is called; on failure the server's message is shown.
 */
package com.obveria.shop.activity;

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

public class ChangePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
    /**
     * The three password inputs; their text is read, trimmed, only when the change button is
     * pressed.
     */
    private EditText old_password,change_password,change_password_again;
    private TextView top_title;
    private Button change__btn;
    private ImageView top_back;
    /**
     * Set when the instance is constructed, so it refers to this activity; it is used for the
     * toasts, the request and the login intent.
     */
    private Context  context=this;
    /**
     * Preferences wrapper fetched in onCreate; the success callback uses it to clear the login
     * flag and the user id.
     */
    private O2oApplicationSPF o2oApplicationSPF;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_activity);
        o2oApplicationSPF=O2oApplication.getO2oApplicationSPF();
        // initView must run first, because initInfo and initLis dereference the views it looks up.
        initView();
        initInfo();
        initLis();
    }
    private void initView(){
        top_title= (TextView) findViewById(R.id.top_title);
        top_back= (ImageView) findViewById(R.id.top_back);
        old_password= (EditText) findViewById(R.id.old_password);
        change_password= (EditText) findViewById(R.id.change_password);
        change__btn= (Button) findViewById(R.id.change__btn);
        change_password_again= (EditText) findViewById(R.id.change_password_again);
    }
    private void initInfo(){
        top_title.setText("修改密码");
        top_back.setVisibility(View.VISIBLE);
    }
    private void initLis(){
        top_back.setOnClickListener(this);
        change__btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.change__btn:
                // Values are trimmed, so input of only spaces counts as empty and surrounding
                // spaces never reach the server.
                String xinmima = change_password.getText().toString().trim();
                String jiumima = old_password.getText().toString().trim();
                String chongfuxinmima = change_password_again.getText().toString().trim();
                 // Checks run in order: old password, new password, repeat, then match. The first
                 // failing check shows its message and returns before any request, so each press
                 // gives at most one toast.
                 if ("".equals(jiumima)) {
                     ToastOnly.show(context,"旧密码不能为空",Toast.LENGTH_LONG);
                        return;
                    }
                    if ("".equals(xinmima)) {
                        ToastOnly.show(context, "新密码不能为空",Toast.LENGTH_LONG);
                        return;
                    }
                    if ("".equals(chongfuxinmima)) {
                        ToastOnly.show(context, "重复新密码不能为空", Toast.LENGTH_LONG);
                        return;
                     }
                     // Only the two new entries are compared after trimming. For example, "abc1"
                     // and "abc1 " pass, while "abc1" and "abc2" stop here.
                     if (!xinmima.equals(chongfuxinmima)) {
                        ToastOnly.show(context, "两次输入的密码不同", Toast.LENGTH_LONG);
                        return;
                    }
                    // The dialog opened here is closed in onResponesefinish below.
                    showProgressDialog(R.string.loading);
                    AppAction.getInstance().postshopEditPass(
                        context, O2oApplication.getO2oApplicationSPF()
                                .readUserName(),jiumima, xinmima,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                    // The login flag and user id are cleared before the login
                                    // screen opens, so the user has to sign in again with the new
                                    // password.
                                    o2oApplicationSPF.saveIsLogin(false);
                                    o2oApplicationSPF.saveUserId("");
                                    Intent intent =new Intent(context, ShopLoginActivity.class);
                                    startActivity(intent);
                                    finishAllActivity();
                                }
                                @Override
                                public void onResponeseFail(Throwable error, String content) {
                                    ToastOnly.show(context, content,Toast.LENGTH_LONG);
                                }
                                @Override
                                public void onResponesefinish() {
                                    dismissProgressDialog();
                                }
                            });

                   break;
            default:
                break;
        }

    }
}
