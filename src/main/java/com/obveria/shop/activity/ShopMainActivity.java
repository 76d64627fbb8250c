/*
 * Main shell for a logged-in shop: a TabActivity hosting the order, market and mine tabs, switched
 * from a bottom RadioGroup by tab tag. It registers itself with AppManager on create and removes
 * itself on destroy. On create it also fetches version info. If the server's version code is
 * higher than the installed one, it shows an update dialog that opens the download URL in a
 * browser; status "1" makes that dialog impossible to dismiss. Back needs two presses within 3
 * seconds, and the second one finishes all tracked activities, clears notifications and exits the
 * process.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.android.widget.notificatinmanager.EveryWhereNotificationManager;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;

public class ShopMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup main_buttom_tabbar_group;
	private TabHost tabHost;
	private RadioButton home_item;
	private RadioButton mine_item;
	private RadioButton shop_item;
	/**
	 * Tags link each tab spec to its radio button; the same string serves as tag and indicator.
	 */
	private static final String HOME_ITEM = "home";
	private static final String MINE_ITEM = "mine";
	private static final String MARKET_ITEM = "marke";

	private RadioButton market_item;
	private Context context = this;
	// 两次按返回键退出的间隔（毫秒）
	long waitTime = 3000;
	/**
	 * Time of the last back press that showed the toast; 0 makes the first press always show it.
	 */
	long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_tab_buttom);
		AppManager.getAppManager().addActivity(this);
		initView();
		initInfo();
		initLis();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		// Overwritten by getTabHost() in initInfo, which returns the host the tabs are added to.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		main_buttom_tabbar_group = (RadioGroup) findViewById(R.id.main_buttom_tabbar_group);
		home_item = (RadioButton) findViewById(R.id.home_item);
		market_item = (RadioButton) findViewById(R.id.market_item);
		mine_item = (RadioButton) findViewById(R.id.mine_item);
	}

	private void initInfo() {
		tabHost = getTabHost();
		// Tabs are added in the order home, market, mine, so tab index 0 below is the ShopOrder
		// tab.
		Intent intent_home = new Intent(this, ShopOrder.class);
		final TabHost.TabSpec home_tabItem = tabHost
				.newTabSpec(HOME_ITEM)
				.setIndicator(HOME_ITEM)
				.setContent(
						intent_home);

		tabHost.addTab(home_tabItem);

		Intent intent_market = new Intent(this, MarketActivity.class);

		final TabHost.TabSpec market_tabItem = tabHost
				.newTabSpec(MARKET_ITEM)
				.setIndicator(MARKET_ITEM)
				.setContent(
						intent_market);
		tabHost.addTab(market_tabItem);

		Intent intent_mine = new Intent(this, MineActivity.class);
		final TabHost.TabSpec mine_tabItem = tabHost
				.newTabSpec(MINE_ITEM)
				.setIndicator(MINE_ITEM)
				.setContent(
						intent_mine);
		tabHost.addTab(mine_tabItem);
		tabHost.setCurrentTab(0);

		getVersion();
	}

	private void initLis() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unlisted ids leave the current tab unchanged.
		switch (checkedId) {
		case R.id.home_item:
			tabHost.setCurrentTabByTag(HOME_ITEM);
			break;
		case R.id.market_item:
			tabHost.setCurrentTabByTag(MARKET_ITEM);

			break;
		case R.id.mine_item:
			tabHost.setCurrentTabByTag(MINE_ITEM);

			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checking ACTION_DOWN counts each press once, not again on key up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 12000 ms
			// is 2000 ms later, below 3000, so the app exits; a press at 14000 ms instead is 4000
			// ms later, so the toast shows again and 14000 is stored.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(ShopMainActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
						.show();
				touchTime = currentTime;
			} else {
				finish();
				// Closes every activity tracked by AppManager before the process is ended.
				AppManager.getAppManager().finishAllActivity();
				EveryWhereNotificationManager
						.getInstance(context).dismissAll();
				System.exit(0);
			}
			// Consumes the back event so the default handling does not also finish this activity.
			return true;

		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns the installed version name, or null when the package lookup fails.
	 */
	public static String versionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = null;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			name = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取新版本信息的方法
	 */
	private void getVersion() {
		AppAction.getInstance().upData(this, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				// The server "version" is parsed as an integer and compared with the installed
				// versionCode, not versionName; for example, server 12 with installed 11 shows a
				// dialog, while 11 shows nothing.
				String version = FastJsonUtils.getStr(entity.getObj(), "version");
				// 是否是强制升级（必须从网络上获取此数据）
				final String status = FastJsonUtils.getStr(entity.getObj(), "status");
				final String dowUrl = FastJsonUtils.getStr(entity.getObj(), "download");
				int newsVersion = Integer.parseInt(version);
				if (newsVersion > getVersionCode(ShopMainActivity.this)) {
					// 强制更新
					if (TextUtils.equals(status, "1")) {
						// The single button is created with a null listener; the real click
						// handling is attached in onShow once the button exists.
						final AlertDialog mDialog = new AlertDialog.Builder(ShopMainActivity.this).setTitle("更新").setMessage("有新版本,是否更新?").setNegativeButton("确定", null).create();
						mDialog.setOnShowListener(new DialogInterface.OnShowListener(){
							@Override
							public void onShow(DialogInterface dialog) {
								// A listener set directly on the button replaces the dialog's own
								// click handling, so tapping opens the browser but leaves the
								// dialog up; with setCancelable(false), back cannot close it
								// either.
								Button b = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								b.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										// 用浏览器打开
										Uri uri = Uri.parse(dowUrl);
										// 使用action, 调用系统组件
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);

									}
								});
							}
						});
						mDialog.setCancelable(false);
						mDialog.show();
					} else {
						// Optional update: the positive button opens the download URL, and the
						// negative one just dismisses.
						AlertDialog.Builder alertdialog = new AlertDialog.Builder(
								ShopMainActivity.this);
						alertdialog.setTitle("更新");
						alertdialog.setMessage("有新版本,是否更新?");

						alertdialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								// 用浏览器打开
								Uri uri = Uri.parse(dowUrl);
								// 使用action, 调用系统组件
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								startActivity(intent);

							}
						});
						alertdialog.setNegativeButton("关闭", new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							}
						});
						alertdialog.show();
 					}

				}

			}

			@Override
			public void onResponeseFail(Throwable error, String message) {
				ToastOnly.show(context, message, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return 当前应用的版本号
	 */
	public int getVersionCode(Context context) {
		// Stays 0 when the lookup fails, so any server version above 0 counts as newer.
		int versionCode = 0;

		try {

			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 0;
		}

		return versionCode;
	}

}
