/*
 * Builds form parameters in order. put Base64-encodes the UTF-8 bytes of each value, and toForm
 * URL-encodes the keys and encoded values into an x-www-form-urlencoded body in insertion order.
 */
package com.obveria.network.action;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import android.util.Base64;

/**
 * 请求参数：每个值以其 UTF-8 文本的 Base64 发送，null 发送为空
 */
public class Base64Prarams {

	/**
	 * LinkedHashMap keeps insertion order; putting the same key again replaces its value but keeps
	 * its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		try {
			// NO_WRAP keeps the output on one line; "ab" is stored as "YWI=", and toForm then
			// sends it as "YWI%3D".
			params.put(key, value == null ? "" : Base64.encodeToString(
					value.getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this path does not run in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	/**
	 * 表单正文（application/x-www-form-urlencoded）
	 */
	public String toForm() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}
}
