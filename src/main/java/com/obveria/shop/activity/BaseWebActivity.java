/*
 * Base screen for pages shown in a WebView, with a back button, the web view and a progress bar
 * from the activity_webview layout. onCreate builds the layout and settings; subclasses then set
 * the title and call loadUrl, which shows the progress bar until the page-finished callback calls
 * OnLoadFinish, which hides it unless a subclass overrides it.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

/**
 * 网页界面基类
 * 自己设置布局(标题栏、网页、加载条)，子类设置标题并加载地址
 */
public class BaseWebActivity extends CommonActivity<O2oApplication> {

	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		WebSettings webSettings = activity_webview.getSettings();
		// JavaScript is on, scripts may open windows, images load automatically and the page's
		// wide viewport is honoured.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		// 设置了WebViewClient，页面内的跳转留在本界面
		activity_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {// 加载完成
				super.onPageFinished(view, url);
				OnLoadFinish();
			}
		});
	}

	/**
	 * 加载网页
	 */
	public void loadUrl(String url) {
		// Needs onCreate to have run first, since both views are looked up there.
		activity_webview_progress.setVisibility(View.VISIBLE);
		activity_webview.loadUrl(url);
	}

	/**
	 * 按接口名取地址
	 */
	public void postUrl(String key, OnGetRequestUrl callBack) {
		// Asks BaseAction for the request address of an interface key in HTTP form and hands it to
		// the callback; no page is loaded here.
		BaseAction.getInstance().getRequestUrl(this, key, DataFormType.HTTP, null, callBack);
	}

	/**
	 * 隐藏进度条
	 */
	public void goneProgress() {
		activity_webview_progress.setVisibility(View.GONE);
	}

	/**
	 * 网页加载完成，默认隐藏进度条
	 */
	protected void OnLoadFinish() {
		goneProgress();
	}
}
