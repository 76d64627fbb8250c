/*
 * Resolves API endpoint names to URLs. The first request posts to the application's base URL,
 * parses the response's obj as a JSON object that maps keys to URLs, and caches it together with
 * the current application instance. Later lookups answer from that cache while
 * BaseApplication.INSTANCE is still the same object.
 */
package com.obveria.network.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;

/**
 * 由接口名（action key）取接口地址：第一次向 getBaseUrl() 取接口表并保留，之后直接查表
 */
public class BaseAction {

	/**
	 * Created eagerly, so every caller shares one URL table.
	 */
	private static final BaseAction INSTANCE = new BaseAction();

	private JSONObject urls;// 接口表
	private BaseApplication urlsApp;// 取得接口表时的应用

	public static BaseAction getInstance() {
		return INSTANCE;
	}

	public void getRequestUrl(Context context, final String key,
			final OnGetRequestUrl lis) {
		// Checking the stored application makes the table be fetched again once INSTANCE has been
		// replaced.
		if (urls != null && urlsApp == BaseApplication.INSTANCE) {
			answer(key, lis);
			return;
		}
		// Posts with an empty form; BaseHttpUtil delivers both callbacks on the main thread, so
		// urls is assigned there.
		BaseHttpUtil.post(BaseApplication.INSTANCE.getBaseUrl(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity entity) {
						// obj holds the JSON text of the table, and it is parsed again here into a
						// JSONObject.
						urls = JSON.parseObject(entity.getObj());
						urlsApp = BaseApplication.INSTANCE;
						answer(key, lis);
					}

					@Override
					public void onResponeseFail(Throwable error, String message) {
						lis.onFail(error, message);
					}
				});
	}

	public void getRequestUrl(Context context, String key, DataFormType from,
			HttpResponseHandler handler, OnGetRequestUrl lis) {
		getRequestUrl(context, key, lis);
	}

	private void answer(String key, OnGetRequestUrl lis) {
		// An absent key returns null, which becomes onFail with an IllegalArgumentException that
		// carries the key.
		String url = urls.getString(key);
		if (url == null) {
			lis.onFail(new IllegalArgumentException(key), "未知的接口：" + key);
		} else {
			lis.onSuccess(url);
		}
	}
}
