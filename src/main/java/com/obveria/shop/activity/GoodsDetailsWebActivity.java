/*
 * Shows a product page in a WebView and lets the page's JavaScript open native screens. The
 * address is the "message_url" intent extra with "&shop=" and the stored user id appended.
 * onCreate binds the views, sets up the WebView settings, clients and the bridge object, then
 * loads the address; onResume loads it again. The page calls methods on the object registered as
 * "android_goodsdetails" to open the cart, order submission or merchant screens, passing its
 * values on as intent extras. The title-bar back button and the hardware back key both step back
 * through WebView history before closing the screen.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

public class GoodsDetailsWebActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	/**
	 * Points at the activity itself; it owns the alert dialogs and is the context passed to
	 * network requests.
	 */
	private Context context = this;

	private ImageView top_back;
	private TextView top_title;
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private static final int ZERO = 0x00;
	private WebSettings webSettings;
	public String WEB_URL = "WEB_URL";
	/**
	 * Replaced in onCreate by the full address that gets loaded.
	 */
	public String URL = "URL";
	private ImageView back;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the shared AppManager, the same registry other screens use to
		// finish activities by class.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_webview);
		// Above Gingerbread, the main thread's policy is replaced with one that permits
		// everything, so disk or network work on this thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// initView must run first, because initInfo configures the views it looks up.
		initView();
		initInfo();

		URL=getIntent().getStringExtra("message_url")+"&shop="+O2oApplication.getO2oApplicationSPF().readUserId();
		activity_webview.loadUrl(getIntent().getStringExtra("message_url")+"&shop="+O2oApplication.getO2oApplicationSPF().readUserId());
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		back = (ImageView) this.findViewById(R.id.top_back);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads the page from the start. On first launch this
		// follows the load in onCreate, so the same address is requested a second time.
		activity_webview.loadUrl(getIntent().getStringExtra("message_url")+"&shop="+O2oApplication.getO2oApplicationSPF().readUserId());
	}
	private void initInfo() {
		top_title.setText("商品详情");
		top_back.setOnClickListener(this);
		top_back.setImageResource(R.drawable.head_return_btn);
		top_back.setVisibility(View.VISIBLE);
		webSettings = activity_webview.getSettings();
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setSupportZoom(false);
		// JavaScript must be on for the page to reach the android_goodsdetails bridge at all.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setWebViewClient(new WebClient());
		activity_webview.setWebChromeClient(new WebChromeClient() {
			// Shows the page's alert message in a native dialog. Cancelling the JsResult right
			// away lets the script continue without waiting for the dialog, and returning true
			// tells the WebView the alert is handled.
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				new AlertDialog.Builder(context).setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).show();
				result.cancel();
				return true;
			};

			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			// Sends page console output to logcat under the tag "slg". Returning true marks the
			// message as handled.
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Log.d("slg", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());
				return true;
			}

		});
		// Scripts call this as window.android_goodsdetails.openBuy(...) and so on. On newer
		// platforms, only the methods annotated @JavascriptInterface are reachable.
		activity_webview.addJavascriptInterface(new androidinterface(), "android_goodsdetails");
	}

	/**
	 * Issues a request through BaseAction with the HTTP form type and no extra parameters. The
	 * result arrives through callBack.
	 */
	public void postUrl(String URL, OnGetRequestUrl callBack) {
		BaseAction.getInstance().getRequestUrl(context, URL, DataFormType.HTTP, null, callBack);
	}
	
	
	/**
	 * 隐藏进度条
	 */
	public void goneProgress() {
		// Called from WebClient.onPageFinished. Nothing in this class makes the bar visible again.
		activity_webview_progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Goes back one page while the WebView has history, and only closes the screen once it
			// reaches the first page.
			if (activity_webview.canGoBack())
				activity_webview.goBack();
			else
				finish();
			break;

		default:
			break;
		}
	}
	
	/* 监听返回键 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returns true for every key code, so no key event reaches the default handling. Back
			// follows the same history-then-finish rule as the title button.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (activity_webview.canGoBack())
					activity_webview.goBack();
				else
					finish();
			}
			return true;
		}
	
	/**
	 * Bridge methods are invoked by the WebView from page script, not from native code, and each
	 * one only builds and starts an Intent.
	 */
	class androidinterface {  
		  
        @JavascriptInterface  
        public void openCartFrament() { 
        	Intent intent = new Intent(GoodsDetailsWebActivity.this,CartActivity.class);
        	startActivity(intent);
        	// Closes the product screen after opening the cart, unlike openBuy and
        	// openMerchantDetails, which leave it open underneath.
        	finish();
        } 
        
        @JavascriptInterface  
        public void openBuy(final String totalMoney,final String freightPrice ,final String goodsListMessageUrl,
        		final String goodsListIndex , final String goodsId ,
        		final String integralRatio ,final String microTime ,final String type ,final String type1) { 
        	System.out.println("总金额:"+totalMoney);
        	System.out.println("运费:"+freightPrice);
        	System.out.println("商品清单url:"+goodsListMessageUrl);
        	System.out.println("商品清单数量:"+goodsListIndex);
        	System.out.println("商品id:"+goodsId);
        	System.out.println(type1);
        	// All nine strings from the page go through unchanged under snake_case keys.
        	// SubmitOrderActivity has to read these exact keys.
        	Intent intent = new Intent(GoodsDetailsWebActivity.this,SubmitOrderActivity.class);
        	intent.putExtra("total_money", totalMoney);
        	intent.putExtra("freight_price", freightPrice);
        	intent.putExtra("goods_list_message_url", goodsListMessageUrl);
        	intent.putExtra("goods_list_index", goodsListIndex);
        	intent.putExtra("goods_id", goodsId);
        	intent.putExtra("integral_ratio", integralRatio);
        	intent.putExtra("micro_time", microTime);
        	
        	intent.putExtra("type", type);
        	intent.putExtra("type1", type1);
        	startActivity(intent);
        } 
        
        @JavascriptInterface  
        public void openMerchantDetails(final String shopID,final String shop_img ,final String shop_name,
        		final String shop_address ) { 
        	Intent intent = new Intent(GoodsDetailsWebActivity.this,MerchantDetailsActivity.class);
        	intent.putExtra("shop_id", shopID);
        	intent.putExtra("shop_img", shop_img);
        	intent.putExtra("shop_name", shop_name);
        	intent.putExtra("shop_address", shop_address);
        	// "jude" is always "1" when MerchantDetailsActivity is reached from this screen.
        	intent.putExtra("jude", "1");
        	startActivity(intent);
        	
        } 
        
     
    }  
	
	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress bar when a page finishes. The other overrides only defer to
			// WebViewClient.
			goneProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
}
