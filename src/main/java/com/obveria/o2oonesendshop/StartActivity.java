/*
 * Splash screen that gates startup on privacy consent. Without saved consent it dims the window
 * after 500 ms and shows a popup with three choices: a privacy-policy link, decline and accept.
 * Declining closes the splash. Accepting saves consent, initialises Baidu location, requests
 * runtime permissions and schedules the next screen. With saved consent it requests the same
 * permissions directly. Either path schedules ChooseActivity 3000 ms after the permission result,
 * whatever was granted. bgAlpha and the popup's dismiss listener keep the dimming only while the
 * popup shows.
 */
package com.obveria.o2oonesendshop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.peisong.application.O2oApplication;

public class StartActivity extends CommonActivity<O2oApplication> {

    private Context context = this;
    private PopupWindow popupWindow;
    private LinearLayout linearLayout;
    private TextView popWindowTv,popWindowNo,popWindowYes;
    private String privacy_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_activity);

        linearLayout = (LinearLayout) findViewById(R.id.start_ll);
        // A false consent flag means the policy has not been accepted on an earlier launch.
        if (!O2oApplication.getO2oApplicationSPF().readYinSi()){
            // Posted on the layout's queue with a 500 ms delay, so the popup is shown after
            // onCreate has returned.
            linearLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgAlpha(0.5f);
                    showInfoPopup();
                }
            },500);
        }else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {

                        // The granted result is ignored; navigation proceeds even if every
                        // permission is denied.
                        initHandle(3000);
                    });
        }
    }

    private void initHandle(int time) {
        // Sends one delayed empty message; handleMessage does not look at its what value of 0.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Prevents opening ChooseActivity after the splash has already been closed during
                // the delay.
                if (isFinishing()) {//启动页已退出（如按了返回键）
                    return;
                }
                Intent intent = new Intent(context, ChooseActivity.class);
                startActivity(intent);
                finish();
            }
        }.sendEmptyMessageDelayed(0, time);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showInfoPopup() {
        // The popup is built once and reused; the button listeners below are reassigned on every
        // call.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_yinsi, null);
            bindPopupInfoView(view);

            popupWindow = new PopupWindow(view);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);    //要为popWindow设置一个宽度
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   //要为popWindow设置一个高度

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bgAlpha(1.0f);
                }
            });

            // A background drawable is set, and the popup is neither focusable nor
            // outside-touchable, so outside taps do not dismiss it and the buttons decide.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }

        popWindowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the listener that restores alpha. Finishing without saving
                // consent means the popup appears again on the next launch.
                popupWindow.dismiss();
                finish();
            }
        });

        popWindowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the policy in an in-app web view with a title and URL extra; the popup
                // stays up underneath.
                Intent intent = new Intent(context,PeisongDeliveryWebViewActivity.class);
                intent.putExtra("new_title","隐私政策");
                intent.putExtra("url","http://delivery-app.example/yinsi.html");
                startActivity(intent);
            }
        });

        popWindowYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    bgAlpha(1.0f);
                }
                // Consent is saved before init and permissions, so the next launch takes the
                // direct permission branch in onCreate.
                O2oApplication.getO2oApplicationSPF().saveYinSi(true);
                // Baidu location setup is deferred until the user has accepted the policy.
                O2oApplication.initBaidu(O2oApplication.getContext());
                RxPermissions rxPermissions = new RxPermissions(StartActivity.this);
                rxPermissions
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            initHandle(3000);
                        });

            }
        });

        // A repeat call first dismisses the visible popup, then shows it again centred on the
        // decor view.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            bgAlpha(1.0f);
        }
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void bindPopupInfoView(View view) {
        popWindowTv = (TextView) view.findViewById(R.id.popup_yinsi_tv);
        popWindowNo = (TextView) view.findViewById(R.id.popup_yinsi_no);
        popWindowYes = (TextView) view.findViewById(R.id.popup_yinsi_yes);
    }

    /*********
     * 屏幕遮罩层
     */
    private void bgAlpha(float value) {
        // Sets the alpha of the whole activity window: 0.5 dims it behind the popup, 1.0 restores
        // it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = value;
        getWindow().setAttributes(params);
    }
}
