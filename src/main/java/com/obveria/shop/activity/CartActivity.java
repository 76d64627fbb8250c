/*
 * Displays the merchant's shopping cart as a web page and turns calls from that page into native
 * screens. The page URL is built from a fixed base, the merchant id read from stored preferences,
 * the app version and a platform tag. It is rebuilt and reloaded on every onResume, so returning
 * from another screen refreshes the cart. initInfo runs before that first load: it enables
 * JavaScript, installs the page and chrome clients and exposes the bridge object under the name
 * android. The bridge opens order submission, login or goods details, or closes this screen.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

/**
 * 购物车
 */
public class CartActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	private WebSettings webSettings;
	private Context context=this;
    private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private View view;
	private static CartActivity cartFragment;
	private String url = "http://shop-host.example/action/ac_order/shopping_shanghu_cart_change";
	private String URL;
    private String is_shanghu="1";
	private String WEB_URL = url + "?is_shanghu=" + is_shanghu + "&shop="
			+ O2oApplication.getO2oApplicationSPF().readUserId();//购物车页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		initView();
		initInfo();
		initLis();
	}
	
	@Override
	public void onResume() {
		super.onResume();
			// For user id 42 and version 1.0 the query becomes
			// ?is_shanghu=1&shop=42&cr_version=1.0&sys_type=android.
			URL=url+"?is_shanghu="+is_shanghu+"&shop="+O2oApplication.getO2oApplicationSPF().readUserId()+"&cr_version="+versionName(this)+"&sys_type=android";

		if (activity_webview != null) {
			activity_webview.loadUrl(URL);
		}
	}

	public void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}

	/**
	 * 点击返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen rather than moving back through the web page's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void initInfo() {
		webSettings = activity_webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true); // 加载图片
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 通过JS打开新窗口
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setWebViewClient(new WebClient());
		activity_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				new AlertDialog.Builder(context).setMessage(message)
						.setNeutralButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				// Cancelling the JsResult right after showing the native dialog lets the page's
				// script continue without waiting for the user. Returning true keeps the WebView
				// from showing its own alert.
				result.cancel();
				return true;
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

				return super.onJsConfirm(view, url, message, result);
			}
			// Sends page console output to logcat with its source line and file; returning true
			// marks it handled.
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("zlx", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
				return true;
			}
		});
		// Page scripts reach the methods marked @JavascriptInterface below as window.android
		// followed by the method name.
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
	}

	/**
	 * webview加载监听
	 * 
	 *
	 */
	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {//访问完成
			super.onPageFinished(view, url);
			goneProgress();//取消加载条
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon) {//访问开始
			super.onPageStarted(view, url, icon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//网络访问发现错误
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * H5交互
	 * 
	 *
	 */
	class androidinterface {
		/**
		 * Every argument arrives as a string from the page and is forwarded unchanged as an intent
		 * extra of the same name, except address, which is sent under shop_address.
		 */
		@JavascriptInterface
		public void openSubmitOrder(String total_money, String freight_price, String goods_list_message_url, String goods_list_index,
				String goods_id, String integral_ratio,String micro_time,String type,String type1,String shop_name,String shop_tel,String address) {
			System.out.println("总金额:"+total_money);
			System.out.println("运费:"+freight_price);
			System.out.println("商品清单url:"+goods_list_message_url);
			System.out.println("商品清单数量:"+goods_list_index);
			System.out.println("商品id:"+goods_id);
			Intent intetn = new Intent(context, SubmitOrderActivity.class);
			intetn.putExtra("total_money", total_money);//支付金额
			intetn.putExtra("freight_price", freight_price);//快递运费
			intetn.putExtra("goods_list_message_url", goods_list_message_url);//商品清单地址
			intetn.putExtra("goods_list_index", goods_list_index);//商品清单数量
			intetn.putExtra("goods_id", goods_id);//商品id
			intetn.putExtra("integral_ratio", integral_ratio);//积分比例
			intetn.putExtra("micro_time", micro_time);//送货开始~结束时间
			intetn.putExtra("type",type);//配送方式 //0 第三方配送 1 平台自配送
			intetn.putExtra("type1", type1);//免费距离  0 为全城免费
			intetn.putExtra("shop_name", shop_name);//商家名称
			intetn.putExtra("shop_tel",shop_tel);//商家电话号码
			intetn.putExtra("shop_address", address);//店铺地址
			startActivity(intetn);
		}

		@JavascriptInterface
		public void openLogin() {
			// Opens the login screen without finishing this one. Returning here runs onResume,
			// which rebuilds the URL from the user id stored at that time.
			Intent intetn = new Intent(context, ShopLoginActivity.class);
			startActivity(intetn);
			ToastUtil.Show(context, "请登录后操作");
		}

		@JavascriptInterface
		public void openGoods(String title, String message_url, String img) {
			// title is sent both as title and as name.
			Intent intetn = new Intent(context, GoodsDetailsWebActivity.class);
			intetn.putExtra("title", title);
			intetn.putExtra("message_url", message_url);
			intetn.putExtra("img", img);
			intetn.putExtra("name", title);
			startActivity(intetn);
		}
		@JavascriptInterface
		public void openFinish(){
			// Lets the page close this screen.
			CartActivity.this.finish();
		}

	}
	/**
	 * Asks BaseAction for the request URL registered under key, as an HTTP data request, and hands
	 * it to callBack.
	 */
	public void postUrl(String key, OnGetRequestUrl callBack) {
		BaseAction.getInstance().getRequestUrl(context, key, DataFormType.HTTP, null, callBack);
	}

	public void goneProgress() {
		// Called from onPageFinished, so the loading bar disappears once a page has loaded.
		activity_webview_progress.setVisibility(View.GONE);
	}

	protected void initLis() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		}

	}
	/**
	  * 获取版本号
	  * @param context
	  * @return
	  */
	public static String versionName(Context context) {
	    // Returns null if the package lookup fails; string concatenation in onResume then puts the
	    // text null into cr_version.
	    PackageManager manager = context.getPackageManager();
	    String version = null;
	    try {
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	        version = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return version;
	}
}
