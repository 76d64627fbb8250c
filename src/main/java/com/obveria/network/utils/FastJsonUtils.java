/*
 * fastjson wrappers that turn null input or a missing key into "" or an empty list instead of
 * null.
 */
package com.obveria.network.utils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson 解析工具
 */
public class FastJsonUtils {

	/**
	 * 取 JSON 对象中的一个值，没有时返回 ""
	 */
	public static String getStr(String json, String key) {
		// getStr("{\"a\":1}", "a") returns "1", a missing key returns "", and null JSON returns
		// "".
		JSONObject object = json == null ? null : JSON.parseObject(json);
		String value = object == null ? null : object.getString(key);
		return value == null ? "" : value;
	}

	public static <T> T parseObject(String json, Class<T> c) {
		return JSON.parseObject(json, c);
	}

	/**
	 * 解析 JSON 数组，从不返回 null
	 */
	public static <T> List<T> getObjectsList(String json, Class<T> c) {
		List<T> list = json == null ? null : JSON.parseArray(json, c);
		// Null input or a null parse result gives a new empty ArrayList that the caller may
		// modify.
		return list == null ? new ArrayList<T>() : list;
	}
}
