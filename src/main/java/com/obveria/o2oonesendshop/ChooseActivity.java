/*
 * Entry screen where the user chooses between the shop and the delivery login. onCreate first
 * forwards users who are already logged in; a saved shop login wins over a saved delivery login.
 * After the forward it calls finish, but the layout setup still runs and the base-info request is
 * still posted. That request's response compares the server version with the installed
 * versionName. If the server is newer, a non-cancelable dialog offers to open the download URL.
 * Tapping one of the two panels opens the matching login activity.
 */
package com.obveria.o2oonesendshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

public class ChooseActivity extends CommonActivity<O2oApplication> implements OnClickListener {

	private LinearLayout shop_relative, peisong_relative;

	private Context context = this;

	private TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shop flag is checked first, so if both login flags are set the shop main screen
		// opens.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {//登录过加盟商
			startActivity(new Intent(context, ShopMainActivity.class));
			finish();
		} else {
			if (O2oApplication.getO2oApplicationSPF().readPeisongLogin()) {
				startActivity(new Intent(context, PeisongMainActivity.class));
				finish();
			}
		}
		// This still runs after finish(); the request posted in initInfo is dropped by the
		// isFinishing check in its response.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_choose_activity);
		initView();
		initInfo();
		initLis();

	}

	private void initView() {
		shop_relative = (LinearLayout) findViewById(R.id.shop_relative);
		peisong_relative = (LinearLayout) findViewById(R.id.peisong_relative);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	private void initInfo() {
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.shop_login_tiele);
		BaseHttpUtil.post("http://delivery-app.example/action/ac_base/index", new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
				// Declared final because the dialog's confirm listener captures it.
				final String downUrl = FastJsonUtils.getStr(baseJsonEntity.getObj(), "s_android_download");
				String newVersion = FastJsonUtils.getStr(baseJsonEntity.getObj(), "shop_android_v");
				// Returns if this screen is already leaving or the server sent no version, so no
				// dialog appears in either case.
				if (isFinishing() || newVersion.length() == 0) {//已离开本页，或没有版本号
					return;
				}

				//逐段按数字比较，如 1.1 新于 1.0.0
				String[] new_version = newVersion.split("\\.");
				String[] shop_version = ChooseActivity.versionName(ChooseActivity.this).split("\\.");
				int newer = 0;
				// Stops at the first differing segment; missing segments count as 0. Example:
				// server "1.1" against installed "1.0.0" gives 1-1=0, then 1-0=1, so newer=1.
				// "1.0" against "1.0.0" stays 0. Each segment must be a decimal integer for
				// Integer.parseInt.
				for (int i = 0; newer == 0 && i < Math.max(new_version.length, shop_version.length); i++) {
					newer = (i < new_version.length ? Integer.parseInt(new_version[i]) : 0)
							- (i < shop_version.length ? Integer.parseInt(shop_version[i]) : 0);
				}
				// Only a strictly newer server version prompts; equal or older versions do
				// nothing.
				if (newer > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("检测到新版本");
					builder.setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(downUrl);
							// ACTION_VIEW on the download URL hands it to whatever app handles
							// that URI.
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
							dialog.dismiss();

						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// Not cancelable, so back and outside taps do not close it; one of the two
					// buttons must be chosen.
					builder.setCancelable(false);
					builder.show();
				}

			}
		});
	}

	private void initLis() {
		shop_relative.setOnClickListener(this);
		peisong_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shop_relative:
			intent.setClass(this, ShopLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.peisong_relative:
			intent.setClass(this, PeisongLoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取版本号
	 */
	public static String versionName(Context context) {
		// Reads this app's own package info; on NameNotFoundException the stack trace is printed
		// and null is returned.
		PackageManager manager = context.getPackageManager();
		String name = null;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
}
