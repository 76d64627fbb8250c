/*
 * Holds the code, message and obj text of one server response; BaseHttpUtil builds it from the
 * parsed reply.
 */
package com.obveria.network.entity;

/**
 * 服务器应答：{"code":"200","message":"…","obj":…}，obj 保留为 JSON 文本，纯字符串仍是该字符串
 */
public class BaseJsonEntity {

	/**
	 * The code stays a string, and success is detected by comparing it with "200".
	 */
	private String code;
	private String message;
	private String obj;

	public BaseJsonEntity(String code, String message, String obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getObj() {
		return obj;
	}
}
