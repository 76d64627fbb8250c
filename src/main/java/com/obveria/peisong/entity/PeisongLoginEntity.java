/*
 * Plain data holder for a logged-in delivery worker: id, account name, display name, phone and
 * avatar, each a String with a getter and setter and no validation, so any field never set reads
 * back as null.
 */
package com.obveria.peisong.entity;

/**
 * 配送员登录
 */
public class PeisongLoginEntity {

	//配送员id
	private String dm_id;

	//账号
	private String user_name;

	//配送员姓名
	private String dm_name;

	//配送员电话
	private String dm_tel;

	//配送员头像
	private String dm_img;

	public String getDm_id() {
		return dm_id;
	}

	public void setDm_id(String dm_id) {
		this.dm_id = dm_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getDm_name() {
		return dm_name;
	}

	public void setDm_name(String dm_name) {
		this.dm_name = dm_name;
	}

	public String getDm_tel() {
		return dm_tel;
	}

	public void setDm_tel(String dm_tel) {
		this.dm_tel = dm_tel;
	}

	public String getDm_img() {
		return dm_img;
	}

	public void setDm_img(String dm_img) {
		this.dm_img = dm_img;
	}
}
