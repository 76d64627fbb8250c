/*
 * Loads a web page inside the base web activity, taking the address and the title from intent
 * extras. The stored user id is appended to the URL extra as a shop_id query parameter before
 * loading. The page's load-finished hook hides the progress indicator.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

public class JifenWebViewActivity extends BaseWebActivity {
	
	/**
	 * Extra key for the base address; the code appends shop_id with an ampersand, so it expects
	 * the address to carry a query string already.
	 */
	public static final String URL ="URL";
	
	public static final String WEB_TITLE ="WEB_TITLE";
    public static final String WEB_URL="url";
	
	private ImageView top_back;
	private TextView top_title;
	private String url;
	private Context context =this;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initInfo() {
		// For example, an extra of "page?a=1" with user id 7 gives "page?a=1&shop_id=7".
		url = getIntent().getStringExtra(URL)+"&shop_id="+O2oApplication.getO2oApplicationSPF().readUserId();
		if (url!=null&&url.length()>1) {
			loadUrl(url);
		}else {
			 url = getIntent().getStringExtra(URL)+"&shop_id="+O2oApplication.getO2oApplicationSPF().readUserId();
			 loadUrl(url);
			 postUrl(url, new OnGetRequestUrl(){
				@Override
				public void onSuccess(String url_get) {
					loadUrl(url_get);
				}
				
				@Override
				public void onFail(Throwable error,String message) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					super.onFail(error,message);
				}
			  });
		}
		
		// The title extra is shown in the header bar.
		String title = getIntent().getStringExtra(WEB_TITLE);
		top_title.setText(title);
	}
	
	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
