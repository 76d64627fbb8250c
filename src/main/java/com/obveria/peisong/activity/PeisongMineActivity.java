/*
 * Shows the logged-in courier's profile from O2oApplicationSPF and routes taps to password change,
 * reviews, feedback, the about page and logout. The order check box records whether the courier
 * takes orders: every change saves "1" or "2" through saveE_MOBAN1 and sends that value with the
 * stored dm_id to the server. Logout clears the login flag and user id, returns to ChooseActivity
 * and closes PeisongMainActivity and this screen. onCreate binds views before filling or wiring
 * them and restores the check box last.
 */
package com.obveria.peisong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.activity.AdviceFeedbackActivity;

/**配送员的我的界面*/
public class PeisongMineActivity extends CommonActivity<O2oApplication>
		implements android.widget.CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Context context = this;

	private RelativeLayout peisong_password_rel, advice_feedback, about_rel; // 设置密码
	private RoundImageView center_pic; // 头像
	private ImageView top_back;

	private TextView head_text; // 标题
	private TextView  center_name;
	private TextView peisong_tel;
	/**
	 * Taken from the application in onCreate before any other method uses it.
	 */
	private O2oApplicationSPF o2oApplicationSPF;
	private CheckBox checkBox_order;
	private Button log_out_btn; // 退出
	/**
	 * Holds the value last sent by getdata: "1" when the box is checked, "2" when it is not.
	 */
	String or_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_mine_activity);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		initView();
		initInfo();
		initLis();
		// Runs after initLis, so checking the box here fires onCheckedChanged, which saves "1"
		// again and sends a getdata request every time the screen opens with "1" stored.
		getchecked();
	}

	private void getchecked(){
		// Only a stored "1" checks the box; any other value leaves the box as the layout set it.
		if (o2oApplicationSPF.readE_MOBAN1().equals("1")) {
			checkBox_order.setChecked(true);
		}
	}

	private void initView() {
		head_text = (TextView) findViewById(R.id.top_title); // 标题
		top_back = (ImageView) findViewById(R.id.top_back); //返回键
		peisong_tel = (TextView) findViewById(R.id.peisong_tel);   //电话
		center_name = (TextView) findViewById(R.id.center_name); // 名字
		log_out_btn = (Button) findViewById(R.id.log_out_btn); // 退出
		peisong_password_rel = (RelativeLayout) findViewById(R.id.peisong_password_rel);  //修改密码
		advice_feedback = (RelativeLayout) findViewById(R.id.advice_feedback);  //意见反馈
		about_rel = (RelativeLayout) findViewById(R.id.about_rel);
		center_pic = (RoundImageView) findViewById(R.id.center_pic);
		checkBox_order = (CheckBox) findViewById(R.id.checkBox_order);
	}

	private void initInfo() {
		head_text.setText("个人中心");
		/** 设置返回键是否显示 */
		top_back.setVisibility(View.VISIBLE);  //显示返回键
		O2oApplication.getO2oApplicationSPF().readPeisongImg();
		// The image address, name and phone shown here are the values PeisongLoginActivity saved
		// from the login response.
		ImageLoader.getInstance().displayImage(
				O2oApplication.getO2oApplicationSPF().readPeisongImg(),
				center_pic);
		center_name.setText(O2oApplication.getO2oApplicationSPF().readPeisongName());    //显示用户名字
		peisong_tel.setText(O2oApplication.getO2oApplicationSPF().readPeisongTel());     //显示电话
	}

	private void initLis() {
		log_out_btn.setOnClickListener(this);
		peisong_password_rel.setOnClickListener(this);
		advice_feedback.setOnClickListener(this);
		about_rel.setOnClickListener(this);
		findViewById(R.id.relativeLayout1).setOnClickListener(this); // 我的评价
		top_back.setOnClickListener(this);
		checkBox_order.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		// One Intent is shared by the navigation branches; the logout branch builds its own inside
		// the dialog listener.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.log_out_btn: // 退出
			// Logout happens only on the positive button; the negative button just closes the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PeisongMineActivity.this);
			builder.setTitle("确认退出吗？");
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// With the flag false, PeisongLoginActivity shows its form again
							// instead of going straight to the main screen.
							O2oApplication.getO2oApplicationSPF().savePeisongLogin(
									false);
							O2oApplication.getO2oApplicationSPF().saveUserId("");
							Intent intent = new Intent(context,
									ChooseActivity.class); //返回主页
							startActivity(intent);
							finishActivity(PeisongMainActivity.class);
							finish();

						}
					});
			builder.create().show();
			break;
		case R.id.peisong_password_rel: //修改密码界面

			intent.setClass(this, PeisongChangePassActivity.class);
			startActivity(intent);
			break;

		case R.id.relativeLayout1: // 我的评价
			intent.setClass(this, PeisongPingjiaActivity.class);
			startActivity(intent);
			break;

		case R.id.advice_feedback: // 意见反馈
			intent.setClass(this, AdviceFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.about_rel: // 关于我们
			intent.setClass(PeisongMineActivity.this,
					WebViewActivity.class);
			intent.putExtra("url","http://shop-service.example/action/ac_more/yz_about");
			intent.putExtra("new_title","详情");
			startActivity(intent);
			break;

		// The back arrow and the hardware back key both start PeisongMainActivity and finish this
		// screen.
		case R.id.top_back:
			intent.setClass(PeisongMineActivity.this,
					PeisongMainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/** 返回键回到主界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(PeisongMineActivity.this,
					PeisongMainActivity.class);
			startActivity(intent);
			finish();

		}

		// super.onKeyDown still runs after the back branch, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.checkBox_order) {
			if (isChecked) {
				or_order = "1";
				// The value is saved locally before the request, so if the request fails the
				// stored value and the box keep the new state and only a toast reports the error.
				o2oApplicationSPF.saveE_MOBAN1(or_order);
				getdata();
			} else {
				or_order = "2";
				o2oApplicationSPF.saveE_MOBAN1(or_order);
				getdata();
			}
		}
	}
	
	/**
	 * Sends dm_id and or_order; the success and finish handlers are empty, so no progress dialog
	 * is involved and the screen does not change on success.
	 */
	private void getdata() {
		//参数配送id，是否接单表单1-2，http响应处理
		AppAction.getInstance().getor_order(context,
				O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(),
				or_order,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity content) {
					}
					
					@Override
					public void onResponesefinish() {
					}

					@Override
					public void onResponeseFail(Throwable error,
							String msg) {
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}
				});
	}
}
