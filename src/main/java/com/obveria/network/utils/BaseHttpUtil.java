/*
 * Asynchronous form POST. Each call starts a new thread that sends the Base64Prarams body over
 * HttpURLConnection and parses the reply into a BaseJsonEntity, then posts the outcome to the main
 * thread. A code of "200" calls onResponeseSucess; any other code calls both onResponeseFail
 * overloads; an exception calls onFailure and then onResponeseFail. Every path ends with
 * onResponesefinish and then onFinish.
 */
package com.obveria.network.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 异步表单 POST：后台线程发送，应答在主线程交给 HttpResponseHandler
 */
public class BaseHttpUtil {

	public static void post(String url, HttpResponseHandler handler) {
		// An empty Base64Prarams produces an empty request body.
		post(url, new Base64Prarams(), handler);
	}

	public static void post(final String url, final Base64Prarams params,
			final HttpResponseHandler handler) {
		// A Handler on the main looper makes every callback run on the UI thread, whatever thread
		// called post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Anything thrown while building the form, connecting, checking the status or
					// parsing the JSON falls into the catch below.
					final BaseJsonEntity entity = request(url, params.toForm());
					main.post(new Runnable() {

						@Override
						public void run() {
							// The string comparison is null-safe, so a reply without a code goes
							// to the failure branch.
							if ("200".equals(entity.getCode())) {
								// The constant 200 is passed rather than a status read from the
								// connection; any other HTTP status has already thrown in request.
								handler.onResponeseSucess(HttpURLConnection.HTTP_OK, entity);
							} else {
								handler.onResponeseFail(entity);
								handler.onResponeseFail(null, entity.getMessage());
							}
							handler.onResponesefinish();
							handler.onFinish();
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {

						@Override
						public void run() {
							// Some exceptions have a null message, and toString then supplies at
							// least the class name.
							String message = e.getMessage() != null ? e.getMessage() : e.toString();
							handler.onFailure(e, message);
							handler.onResponeseFail(e, message);
							handler.onResponesefinish();
							handler.onFinish();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 发送表单，读回应答；HTTP 状态不是 200 时视为网络错误
	 */
	private static BaseJsonEntity request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Timeouts of 15 s to connect and 30 s to read surface as exceptions on the failure
			// path.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any HTTP status other than 200 is turned into an IOException, so callers see it the
			// same way as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			JSONObject json = JSON.parseObject(body.toString("UTF-8"));
			// getString returns a nested object or array in obj as JSON text, and a plain string
			// as that string.
			return new BaseJsonEntity(json.getString("code"),
					json.getString("message"), json.getString("obj"));
		} finally {
			// disconnect runs in finally, on success and on every exception.
			conn.disconnect();
		}
	}
}
