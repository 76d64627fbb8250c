/*
 * Holds one feedback record as plain string fields, each with a getter and setter. No method
 * validates, converts or derives anything, so every value, including the time and the reply flag,
 * stays text exactly as set. Each field is null until its setter is called.
 */
package com.obveria.shop.entity;

/**
 * 意见反馈
 */
public class AdviceFeedbackEntity {
	
	/**
	 * 反馈id
	 */
	private String feed_id;
	
	/**
	 * 标签id
	 */
	private String type_id;
	
	/**
	 * 反馈描述
	 */
	private String feed_desc;
	
	/**
	 * 时间
	 */
	private String add_time;
	
	/**
	 * 店铺id
	 */
	private String u_id;
	
	/**
	 * 是否回复 1否 2是
	 */
	private String is_return;
	
	/**
	 *跳转链接
	 */
	private String message_url;

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getFeed_desc() {
		return feed_desc;
	}

	public void setFeed_desc(String feed_desc) {
		this.feed_desc = feed_desc;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}


	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getIs_return() {
		return is_return;
	}

	/**
	 * Any string is stored unchanged, so callers comparing against the documented reply codes must
	 * also handle null and other values.
	 */
	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
	
	

}
