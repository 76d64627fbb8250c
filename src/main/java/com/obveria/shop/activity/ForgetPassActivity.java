/*
 * Walks a user through resetting a password with a code sent to a phone number. Every click first
 * reads the phone number field into username if ValidateUtil.isPhoneNum accepts it. Tapping
 * get_shop_pass posts the number. On success it starts the countdown button and calls getDate,
 * which asks for a phone code, and each step stores the server's value in okCode. Tapping
 * next_pass_text compares the entered code with okCode and, on an exact match, opens
 * SavePassActivity with username.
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

import cn.fenrilio.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;

public class ForgetPassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

    private Context context = this;
    private ImageView top_back;
    private EditText shop_login_username;
    private Button next_pass_text;
    private Button get_shop_pass;
    /**
     * Created with the field and bound to get_shop_pass in initInfo; start is called only after
     * the first request succeeds.
     */
    private CountDownButton downBtn = new CountDownButton();
    private TextView top_title;
    private EditText edit_shop_num;
    String username;
    String apply_pass_message;
/**
 * Set from the first response, then replaced by the sendPhoneCode response; it stays null until a
 * request succeeds.
 */
private String okCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pass_activity);

        initView();
        initInfo();
        initLis();


    }

    private void initView() {
        top_back = (ImageView) findViewById(R.id.top_back);
        shop_login_username = (EditText) findViewById(R.id.shop_login_username);
        next_pass_text = (Button) findViewById(R.id.next_pass_text);
        get_shop_pass = (Button) findViewById(R.id.get_shop_pass);
        top_title = (TextView) findViewById(R.id.top_title);
        edit_shop_num = (EditText) findViewById(R.id.edit_shop_num);
    }

    private void initInfo() {
        top_back.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText("找回密码");
        downBtn.init(context, get_shop_pass);
    }

    private void initLis() {
        top_back.setOnClickListener(this);
        next_pass_text.setOnClickListener(this);
        get_shop_pass.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // When the number is rejected, username keeps its previous value, which is null before the
        // first accepted entry, and the requests below still run with it.
        if (ValidateUtil.isPhoneNum(edit_shop_num)) {
            username = edit_shop_num.getText().toString().trim();
        }
        switch (v.getId()) {
            case R.id.get_shop_pass:
                // Both this handler's finish callback and getDate's call dismissProgressDialog.
                showProgressDialog(R.string.loading);
                AppAction.getInstance().postShopFindPass(context, username, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity entity) {

                        // The "obj" field of the response payload becomes the expected code;
                        // getDate then overwrites it with its own response.
                        okCode = FastJsonUtils.getStr(entity.getObj(), "obj");
                        downBtn.start();
                        getDate();


                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponeseFail(Throwable e, String errorMsg) {
                        super.onResponeseFail(e, errorMsg);
                        ToastUtil.Show(context, errorMsg);
                    }
                });

                break;
            case R.id.next_pass_text:

                String enteredCode = shop_login_username.getText().toString();
                // equals against a null okCode is false, so nothing proceeds before a request
                // succeeds; a mismatch does nothing.
                if (enteredCode.equals(okCode)) {

                    // Only username is passed on; the code itself is not sent to SavePassActivity.
                    startActivity(new Intent(this, SavePassActivity.class).putExtra("username", username));


                }

                break;
            case R.id.top_back:
                finish();
                break;

        }

    }
    private void getDate() {
        AppAction.getInstance().sendPhoneCode(context, username, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity entity) {

                // The whole payload string replaces okCode, unlike the first request, which
                // extracted the "obj" field.
                okCode = entity.getObj();



            }

            @Override
            public void onResponesefinish() {
                super.onResponesefinish();
                dismissProgressDialog();
            }

            @Override
            public void onResponeseFail(Throwable e, String errorMsg) {
                super.onResponeseFail(e, errorMsg);
                ToastUtil.Show(context, errorMsg);
            }
        });

    }

}
