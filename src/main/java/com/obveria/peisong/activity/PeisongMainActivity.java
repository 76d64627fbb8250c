/*
 * Hosts the courier's three screens, PeisongOrderActivity, PeisongDeliveryActivity and
 * PeisongCountactivity, as activities in a TabHost, switched from a bottom RadioGroup. Each tab's
 * tag is also its indicator, and onCheckedChanged selects tabs by those same tags, so the
 * constants are the only link between buttons and tabs. The activity registers with AppManager in
 * onCreate and removes itself in onDestroy. A second back press within two seconds ends the
 * process.
 */
package com.obveria.peisong.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 配送员的主界面
 */
public class PeisongMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Each tag is used both by addTab in initInfo and by setCurrentTabByTag; changing it in only
	 * one place stops the matching button from switching tabs.
	 */
	private static final String PEISONG_ORDER_ITEM = "peisong_order_item"; //tag参数
	private static final String PEISONG_DELIVERY_ITEM = "peisong_delivery_item";  //tag参数
	private static final String PEISONG_COUNT_ITEM = "peisong_count_item";       //tag参数

	private RadioGroup main_buttom_tabbar_group;

	private RadioButton peisong_order_item, peisong_delivery_item, shop_item,
			peisong_count_item;

	private Context context = this; // 上下文

	/**
	 * Public and static, so other classes can reach it; initView sets it from the layout and
	 * initInfo then replaces it with getTabHost().
	 */
	public static TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_tab_buttom);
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
		tabHost = (TabHost) findViewById(android.R.id.tabhost);        //切换页面的容器
		main_buttom_tabbar_group = (RadioGroup) findViewById(R.id.peisong_buttom_tabbar_group);  //radiogroup 设置按钮监听

		peisong_order_item = (RadioButton) findViewById(R.id.peisong_order_item);       //订单
		peisong_delivery_item = (RadioButton) findViewById(R.id.peisong_delivery_item);    //配送
		peisong_count_item = (RadioButton) findViewById(R.id.peisong_count_item);        // tab 控制切换界面

	}

	private void initInfo() {

		tabHost = getTabHost();
		Intent intent_peisong_order = new Intent(this,   //设置tab 按钮  activity, 参数1上下文,参数2代表被加载的Activity
				PeisongOrderActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec(PEISONG_ORDER_ITEM)       //跟当前标签相关联的标签识别符
				.setIndicator(PEISONG_ORDER_ITEM)   //标签指示符
				.setContent(intent_peisong_order);
		tabHost.addTab(spec);
		// 配送
		Intent intent_peisong_delivery = new Intent(this,
				PeisongDeliveryActivity.class);
		TabHost.TabSpec spec_peisong_delivery = tabHost.newTabSpec(
				PEISONG_DELIVERY_ITEM).setIndicator(PEISONG_DELIVERY_ITEM)
				.setContent(intent_peisong_delivery);
		tabHost.addTab(spec_peisong_delivery);
		// 我的
		Intent intent_peisong_count = new Intent(this,
				PeisongCountactivity.class);
		TabHost.TabSpec spec_peisong_count = tabHost.newTabSpec(PEISONG_COUNT_ITEM)
				.setIndicator(PEISONG_COUNT_ITEM).setContent(
						intent_peisong_count);
		tabHost.addTab(spec_peisong_count);

		// Index 0 is the order tab because it is added first.
		tabHost.setCurrentTab(0); //默认显示第一个tab
	}

	private void initLis() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this); //RadioButton按钮组 监听器
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id other than the three buttons leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.peisong_order_item:
			tabHost.setCurrentTabByTag(PEISONG_ORDER_ITEM);
			break;
		case R.id.peisong_delivery_item:
			tabHost.setCurrentTabByTag(PEISONG_DELIVERY_ITEM);
			break;
		case R.id.peisong_count_item:
			tabHost.setCurrentTabByTag(PEISONG_COUNT_ITEM);
			break;

		default:
			break;
		}
	}
	/**捕获返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, and false is returned for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * 双击手机返回键退出系统
	 */
	private static Boolean isExit = false;

	/**
	 * The first back press arms the flag and shows a toast; a second press within 2000 ms finishes
	 * the activities AppManager tracks and calls System.exit(0). Example: presses at 0 s and 1.5 s
	 * exit, while a press at 2.5 s finds the flag reset and only arms it again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			AppManager.getAppManager().finishActivity();
			finish();
			System.exit(0);
		}
	}
}
