/*
 * Shows the merchant center screen: it fills the shop name, open or resting state and balance, and
 * sends each tapped row or top menu item to another screen, a dialer, a web page, a logout prompt
 * or a state-change dialog. onCreate runs initInfo, initView and initLis in that order, because
 * the last two use the views the first one finds. The open or resting state lives in shared
 * preferences as "2" or "1" and in shop_select as dialog index "0" or "1". onResume asks for the
 * balance each time, and the reused blan handler writes the result into its label. onStart sets
 * the Bluetooth label from BuletoothPrintActivity's static conn field.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.BalanEntity;

/**
 * 商户中心
 */
public class MineActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	/**
	 * Holds this activity so the anonymous dialog and network listeners can pass a Context, since
	 * inside them `this` is the listener.
	 */
	private Context context = this;

	private RelativeLayout change_pass_rela, dizhiguanli, buletooth,
			service_tel_rela, relative_markrt_center;

	private RelativeLayout mendianstatic;

	private Button log_out;
	
	private TextView top_title, markrt_center, service_tel_text,
			mini_center_activity_textView, mine_center_textblue,
			mendianstatic_tv;

	private LinearLayout top_menu_1, top_menu_2, top_menu_3, top_menu_4,
			top_menu_5;

	/**
	 * The last balance parsed by blan; it stays null until the first successful response.
	 */
	BalanEntity entity;

	/**
	 * One handler instance, reused for every balance request made in onResume.
	 */
	private blan balan = new blan();

	/**
	 * The state code sent to the server: "2" for open, "1" for resting. The dialog sets it before
	 * the request.
	 */
	private String shop_tpe = "";

	/**
	 * Kept as a string and read with Integer.parseInt as the dialog's preselected index, so it
	 * must only hold "0" or "1".
	 */
	private String shop_select = "0";// 0营业 ,1休息

	private RelativeLayout withdraw_deposit_rela;

	private RelativeLayout advice_feedback_rela;

	private RelativeLayout yinsi_rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_center_activity);
		// Must run first: initView and initLis call methods on fields this assigns, and would
		// throw NullPointerException without it.
		initInfo();// 初始化

		initView();// 显示数据
		initLis();// 事件监听
	}

	/** 初始化 */
	private void initInfo() {
		markrt_center = (TextView) findViewById(R.id.markrt_center);
		service_tel_text = (TextView) findViewById(R.id.service_tel_text);
		log_out = (Button) findViewById(R.id.log_out);
		relative_markrt_center = (RelativeLayout) findViewById(R.id.relative_markrt_center);
		// 标题
		top_title = (TextView) findViewById(R.id.top_title);
		withdraw_deposit_rela = (RelativeLayout) findViewById(R.id.withdraw_deposit_rela);
		// 密码修改
		change_pass_rela = (RelativeLayout) findViewById(R.id.change_pass_rela);
		dizhiguanli = (RelativeLayout) findViewById(R.id.dizhiguanli);
		// 意见反馈
		advice_feedback_rela = (RelativeLayout) findViewById(R.id.advice_feedback_rela);
		// 进行电话
		service_tel_rela = (RelativeLayout) findViewById(R.id.service_tel_rela);
		// 蓝牙打印
		buletooth = (RelativeLayout) findViewById(R.id.buletooth);
		// 可用资金
		mini_center_activity_textView = (TextView) findViewById(R.id.mini_center_activity_textView);
		// 蓝牙打印是否连接
		mine_center_textblue = (TextView) findViewById(R.id.mine_center_textblue);
		// 店铺状态
		mendianstatic_tv = (TextView) findViewById(R.id.mendianstatic_tv);

		mendianstatic = (RelativeLayout) findViewById(R.id.mendianstatic);
		
		yinsi_rela=(RelativeLayout) findViewById(R.id.yinsi_rela);
		// 上面五个图标 加 初始化
		top_menu_1 = (LinearLayout) findViewById(R.id.top_menu_1);
		top_menu_2 = (LinearLayout) findViewById(R.id.top_menu_2);
		top_menu_3 = (LinearLayout) findViewById(R.id.top_menu_3);
		top_menu_4 = (LinearLayout) findViewById(R.id.top_menu_4);
		top_menu_5 = (LinearLayout) findViewById(R.id.top_menu_5);
		

		
		// 初始化营业状态
		if ("2".equals(O2oApplication.getO2oApplicationSPF().readShopType())) {
			// 营业
			mendianstatic_tv.setText("营业");
			mendianstatic_tv.setTextColor(getResources().getColor(
					R.color.shop_type));
			// A stored "2" maps to dialog index 0. A stored value other than "1" or "2" leaves the
			// label as the layout defines it and shop_select at its default "0".
			shop_select = "0";
		} else if ("1".equals(O2oApplication.getO2oApplicationSPF()
				.readShopType())) {
			// 休息
			mendianstatic_tv.setText("休息");
			mendianstatic_tv.setTextColor(getResources().getColor(
					R.color.text_color));
			// For example, a stored "1" shows 休息 and preselects the second dialog item.
			shop_select = "1";
		}
	}

	private void initView() {
		// 设置标题
		top_title.setText("商户中心");
		// 商户中心 显示商户名字
		String shopName = O2oApplication.getO2oApplicationSPF()
				.readCenterName();
		// The name comes from shared preferences, so it shows whatever was last saved there.
		markrt_center.setText(shopName);
		// 电话
		service_tel_text.setText("000-55501234");
	}

	/**
	 * Every view routes to this activity's onClick, which picks the action by view id.
	 */
	private void initLis() {
		markrt_center.setOnClickListener(this);
		log_out.setOnClickListener(this);
		relative_markrt_center.setOnClickListener(this);
		withdraw_deposit_rela.setOnClickListener(this);
		change_pass_rela.setOnClickListener(this);
		advice_feedback_rela.setOnClickListener(this);
		service_tel_rela.setOnClickListener(this);
		buletooth.setOnClickListener(this);
		mendianstatic.setOnClickListener(this);
		dizhiguanli.setOnClickListener(this);
		top_menu_1.setOnClickListener(this);
		top_menu_2.setOnClickListener(this);
		top_menu_3.setOnClickListener(this);
		top_menu_4.setOnClickListener(this);
		top_menu_5.setOnClickListener(this);
		yinsi_rela.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A shared intent for the cases that only set a class or data. Other cases build their
		// own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.advice_feedback_rela:// 意见反馈
			intent.setClass(this, AdviceFeedbackActivity.class);
			this.startActivity(intent);
			break;
		case R.id.buletooth:// 蓝牙打印
			Intent printIntent = new Intent(context, BuletoothPrintActivity.class);
			startActivity(printIntent);
			break;
		case R.id.change_pass_rela:// 密码修改
			intent.setClass(this, ChangePassActivity.class);
			this.startActivity(intent);
			break;
		case R.id.dizhiguanli:// 地址管理
			Intent addressIntent = new Intent(context, AddressListActivity.class);
			startActivity(addressIntent);
			break;
		case R.id.log_out:// 退出
			// Logout asks for confirmation first; cancelling only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认退出吗？");
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Clearing the login flag and user id means later readUserId calls
							// return the empty string. Then ChooseActivity opens, finishActivity
							// is asked to close ShopMainActivity, and this screen finishes.
							O2oApplication.getO2oApplicationSPF()
									.saveIsLogin(false);// 保存是否已经登录状态
							O2oApplication.getO2oApplicationSPF()
									.saveUserId("");// 保存用户id如果没有登录就是空
							Intent loginIntent = new Intent(context,
									ChooseActivity.class);
							startActivity(loginIntent);
							finishActivity(ShopMainActivity.class);
							finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();

			break;
		case R.id.mendianstatic:// 营业状态改变
			// The current state is preselected through shop_select, so the dialog opens on the
			// item matching the label.
			new AlertDialog.Builder(this).setSingleChoiceItems(
					new String[] { "营业", "休息" },
					Integer.parseInt(shop_select),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Example: choosing 休息 (which == 1) sets shop_tpe and shop_select to
							// "1", shows the label in text_color, and saves "1" to preferences.
							// The next dialog then preselects index 1, and the next initInfo shows
							// 休息.
							if (which == 0) {
								shop_tpe = "2";
								shop_select = "0";
								mendianstatic_tv.setText("营业");
								mendianstatic_tv.setTextColor(getResources()
										.getColor(R.color.shop_type));
								O2oApplication.getO2oApplicationSPF()
										.saveShopType("2");
								dialog.dismiss();
							} else if (which == 1) {
								shop_tpe = "1";
								shop_select = "1";
								mendianstatic_tv.setText("休息");
								mendianstatic_tv.setTextColor(getResources()
										.getColor(R.color.text_color));
								O2oApplication.getO2oApplicationSPF()
										.saveShopType("1");
								dialog.dismiss();
							}
							// 提交营业状态
							AppAction
									.getInstance()
									.shopType(
											context,
											shop_tpe,
											O2oApplication
													.getO2oApplicationSPF()
													.readUserId(),
											new HttpResponseHandler() {

												// The state goes to the server with the stored user
												// id after the preferences are already updated. Only
												// the success callback is overridden, and it shows a
												// toast.
												@Override
												public void onResponeseSucess(
														int status,
														BaseJsonEntity result) {
													ToastUtils.show(context,
															"修改成功");
												}
											});
						}
					}).show();
			break;
		case R.id.relative_markrt_center:// 订单管理
			intent.setClass(this, ViewOrderActivity.class);
			this.startActivity(intent);
			break;

		case R.id.service_tel_rela:// 拨打电话
			// The number is read from the label at tap time. ACTION_DIAL opens the dialer with it
			// filled in rather than placing the call.
			intent.setData(Uri.parse("tel:"
					+ service_tel_text.getText().toString()));
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
			break;
		case R.id.withdraw_deposit_rela:// 提现
			intent.setClass(this, Withdraw.class);
			this.startActivity(intent);
			break;
		case R.id.top_menu_1:// 顶部菜单1
			// The top menu cases replace the shared intent with an explicit one for each target
			// screen.
			intent = new Intent(MineActivity.this, ShoppingActivity.class);
			startActivity(intent);
			break;
		case R.id.top_menu_2:// 顶部菜单2
			intent = new Intent(MineActivity.this, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.top_menu_3:// 顶部菜单3
			intent = new Intent(MineActivity.this, CartActivity.class);
			startActivity(intent);
			break;
		case R.id.top_menu_4:// 顶部菜单4
			intent = new Intent(MineActivity.this, YouhuiquanActivity.class);
			startActivity(intent);
			break;
		case R.id.top_menu_5:// 顶部菜单5
			intent = new Intent(MineActivity.this, IntegralShopActivity.class);
			startActivity(intent);
			break;
		case R.id.yinsi_rela://隐私
			 // The web view screen gets its title and page address as the "new_title" and "url"
			 // extras.
			 intent=new Intent(context,PeisongDeliveryWebViewActivity.class);
			 intent.putExtra("new_title", "隐私政策");
			 intent.putExtra("url", "http://delivery.example/yinsi.html");
	    	startActivity(intent);
			break;
		default:
			break;
		}

	}

	/** 提现金额请求 */
	public class blan extends HttpResponseHandler {

		/**
		 * Parses the response's obj into BalanEntity, keeps it in the outer entity field, and
		 * shows shop_money after a yuan sign. For example, 12.5 is shown as ￥12.5.
		 */
		@Override
		public void onResponeseSucess(int status, BaseJsonEntity entity) {
			MineActivity.this.entity = FastJsonUtils.parseObject(
					entity.getObj(), BalanEntity.class);
			mini_center_activity_textView.setText("￥"
					+ MineActivity.this.entity.getShop_money());
		}

	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the balance is fetched again after coming
		// back from another screen such as Withdraw.
		super.onResume();
		// 提现金额
		AppAction.getInstance().balance(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), balan);
	}

	@Override
	protected void onStart() {
		// Runs before the screen becomes visible, so the label matches the connection whenever the
		// user returns from the printing screen.
		if (BuletoothPrintActivity.conn == null) {
			mine_center_textblue.setText("蓝牙未连接");
		} else {
			mine_center_textblue.setText("蓝牙已连接");
		}
		super.onStart();
	}

}
