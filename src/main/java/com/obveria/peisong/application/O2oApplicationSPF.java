/*
 * Wraps one private SharedPreferences file named USERPF that holds login state, privacy consent,
 * the courier profile, address selection, balance and order values, each under its own string key.
 * init must run before any read or write, because every method dereferences the preferences field
 * it sets. Each setter changes one key per edit. Readers return a fixed default when a key is
 * absent: false for flags, "0" for the user id, points and balance, and an empty string for
 * everything else.
 */
package com.obveria.peisong.application;

import android.content.Context;
import android.content.SharedPreferences;

public class O2oApplicationSPF {
	/**
	 * Null until init is called; any method used before that throws NullPointerException.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * These key strings are what is stored on disk, so renaming one leaves earlier saved values
	 * under the old key and readers fall back to their defaults.
	 */
	private static final String ISYINSI = "ISYINSI";// 是否同意隐私权政策
	private static final String DATABASE_NAME = "USERPF";
	private static final String USER_ID = "USER_ID";
	private static final String IS_GUIDE = "IS_GUIDE";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String CENTER_NAME = "CENTER_NAME";
	private static final String CENTER_TEL = "CENTER_TEL";
	private static final String HEAD_PIC = "head_pic";// 头像
	private static final String SHOP_MONEY = "shop_money";
	private static final String USERNAME = "username";// 用户名
	private static final String PEISONG_NAME = "peisong_name";// 姓名
	private static final String PEISONG_TEL = "peisong_tel";// 电话
	private static final String PEISONG_IMG = "peisong_img";// 配送员头像
	private static final String PEISONG_LOGIN = "peisong_login";// 配送员是否登陆
	private static final String PEISONG_DM_ID = "peisong_dm_id";// dm_id
	/**
	 * Stored as "user_name", a separate entry from USERNAME's "username", so savePeisong and
	 * saveUserName do not overwrite each other.
	 */
	private static final String PEISONG__USER_NAME = "user_name";// 账户名
	private static final String E_MOBAN1 = "E_MOBAN1";
	private static final String LOGIN_ACCOUNT = "login_account";// 账户名
	private static final String LOGIN_PASS = "login_pass";// 密码
	private static final String PAY_POINT = "pay_point";
	private static final String USERBALANCE = "USERBALANCE";
	private static final String SHOPTYPESTATIC = "SHOPTYPESTATIC";
	private static final String ADDRESS_SEL = "address";
	private static final String ADDRESS_NAME = "address_name";
	private static final String ADDRESS_PHONE = "address_phone";
	private static final String ADDRESS_ID = "address_id";
	private static final String ORDER_URL = "order_message_url";
	private static final String ORDER_MONEY = "order_money";
	private static final String ORDER_JIFEN = "order_jifen";

	/**
	 * Must be called once with a context before any other method; O2oApplication does this in
	 * onCreate.
	 */
	public void init(Context context) {
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME,
				Context.MODE_PRIVATE);
	}

	public void saveYinSi(boolean agreed) {
		// Uses apply, which writes to disk asynchronously, unlike the other setters, which use
		// commit to write synchronously; a read made right after still sees the new value.
		sharedPreferences.edit().putBoolean(ISYINSI, agreed).apply();
	}

	public boolean readYinSi() {
		return sharedPreferences.getBoolean(ISYINSI, false);
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public O2oApplicationSPF saveIsGuide(boolean isguide) {
		// commit returns whether the write succeeded, but here, as in each commit-based setter,
		// that result is discarded.
		sharedPreferences.edit().putBoolean(IS_GUIDE, isguide).commit();
		return this;
	}

	public boolean readIsGuide() {
		return sharedPreferences.getBoolean(IS_GUIDE, false);
	}

	/**
	 * readIsLogin returns false until this has been saved.
	 */
	public void saveIsLogin(boolean islogin) {
		sharedPreferences.edit().putBoolean(IS_LOGIN, islogin).commit();
	}

	public boolean readIsLogin() {
		return sharedPreferences.getBoolean(IS_LOGIN, false);
	}

	public void saveUserId(String userid) {
		sharedPreferences.edit().putString(USER_ID, userid).commit();
	}

	public String readUserId() {
		// Defaults to "0" rather than empty, and O2oApplication.getUserId_2 passes this value on
		// unchanged.
		return sharedPreferences.getString(USER_ID, "0");
	}

	public void saveCenterName(String centername) {
		sharedPreferences.edit().putString(CENTER_NAME, centername).commit();
	}

	public String readCenterName() {
		return sharedPreferences.getString(CENTER_NAME, "");
	}

	public void saveCenterTel(String centertel) {
		sharedPreferences.edit().putString(CENTER_TEL, centertel).commit();
	}

	public String readCenterTel() {
		return sharedPreferences.getString(CENTER_TEL, "");
	}

	/******************** 我的 ************************/

	/* 头像 */
	public void saveHeadPic(String headpic) {
		sharedPreferences.edit().putString(HEAD_PIC, headpic).commit();
	}

	public String readHeadPic() {
		return sharedPreferences.getString(HEAD_PIC, "");
	}

	/* 账户名 */
	public void saveLoginAccount(String loginAccount) {
		sharedPreferences.edit().putString(LOGIN_ACCOUNT, loginAccount).commit();
	}

	public String readLoginAccount() {
		return sharedPreferences.getString(LOGIN_ACCOUNT, "");
	}

	/* 密码：不存明文，只删掉以前存下的 */
	public void saveLoginPass(String loginPass) {
		// The argument is ignored: this only removes any stored password, so readLoginPass returns
		// an empty string afterwards.
		sharedPreferences.edit().remove(LOGIN_PASS).commit();
	}

	public String readLoginPass() {
		// Can only return a value left from an earlier write, since no setter here stores one.
		return sharedPreferences.getString(LOGIN_PASS, "");
	}

	public void saveshop_money(String shopmoney) {
		// Money is kept as the given string with an empty default, unlike balance, which defaults
		// to "0".
		sharedPreferences.edit().putString(SHOP_MONEY, shopmoney).commit();
	}

	public String readshop_money() {
		return sharedPreferences.getString(SHOP_MONEY, "");
	}

	/* 用户名 */
	public void saveUserName(String UserName) {
		sharedPreferences.edit().putString(USERNAME, UserName).commit();
	}

	public String readUserName() {
		return sharedPreferences.getString(USERNAME, "");
	}

	/* 姓名 */
	public void savePeisongName(String peisongName) {
		sharedPreferences.edit().putString(PEISONG_NAME, peisongName).commit();
	}

	public String readPeisongName() {
		return sharedPreferences.getString(PEISONG_NAME, "");
	}

	public void savePeisong(String peisongUserName) {
		sharedPreferences.edit().putString(PEISONG__USER_NAME, peisongUserName)
				.commit();
	}

	/* 用户名 */
	public String readPeisong() {
		return sharedPreferences.getString(PEISONG__USER_NAME, "");
	}

	/* 手机号 */
	public void savePeisongTel(String peisongtel) {
		sharedPreferences.edit().putString(PEISONG_TEL, peisongtel).commit();
	}

	public String readPeisongTel() {
		return sharedPreferences.getString(PEISONG_TEL, "");
	}

	/* 头像 */
	public void savePeisongImg(String peisontimg) {
		sharedPreferences.edit().putString(PEISONG_IMG, peisontimg).commit();
	}

	public String readPeisongImg() {
		return sharedPreferences.getString(PEISONG_IMG, "");
	}

	/* 配送员登陆状态 */
	public void savePeisongLogin(boolean peisonglogin) {
		// Separate from IS_LOGIN; saving one flag leaves the other unchanged.
		sharedPreferences.edit().putBoolean(PEISONG_LOGIN, peisonglogin)
				.commit();
	}

	public boolean readPeisongLogin() {
		return sharedPreferences.getBoolean(PEISONG_LOGIN, false);
	}

	/* PEISONG_DM_ID */
	public void savepeisongdm_id(String dm_id) {
		sharedPreferences.edit().putString(PEISONG_DM_ID, dm_id).commit();
	}

	public String readpeisong_dm_id() {
		return sharedPreferences.getString(PEISONG_DM_ID, "");
	}

	/* E_MOBAN1 */
	public void saveE_MOBAN1(String eMoban1) {
		sharedPreferences.edit().putString(E_MOBAN1, eMoban1).commit();
	}

	public String readE_MOBAN1() {
		return sharedPreferences.getString(E_MOBAN1, "");
	}

	/* SHOPTYPESTATIC */
	public void saveShopType(String shopType) {
		sharedPreferences.edit().putString(SHOPTYPESTATIC, shopType)
				.commit();
	}

	public String readShopType() {
		return sharedPreferences.getString(SHOPTYPESTATIC, "");
	}

	/* ADDRESS_SEL地址选择 */
	public void saveAddressSel(String address_sel) {
		// Address selection, name, phone and id are four independent keys; saving one does not
		// clear the others, so a partial save leaves values from an earlier selection in place.
		sharedPreferences.edit().putString(ADDRESS_SEL, address_sel).commit();
	}

	public String readAddressSel() {
		return sharedPreferences.getString(ADDRESS_SEL, "");
	}

	/* ADDRESS_NAME */
	public void saveAddressName(String address_name) {
		sharedPreferences.edit().putString(ADDRESS_NAME, address_name).commit();
	}

	public String readAddressName() {
		return sharedPreferences.getString(ADDRESS_NAME, "");
	}

	/* ADDRESS_PHONE */
	public void saveAddressPhone(String address_phone) {
		sharedPreferences.edit().putString(ADDRESS_PHONE, address_phone)
				.commit();
	}

	public String readAddressPhone() {
		return sharedPreferences.getString(ADDRESS_PHONE, "");
	}

	/* ADDRESS_ID */
	public void saveAddressId(String address_id) {
		sharedPreferences.edit().putString(ADDRESS_ID, address_id).commit();
	}

	public String readAddressId() {
		return sharedPreferences.getString(ADDRESS_ID, "");
	}

	/** 用户积分 */
	public void saveUserPayPoint(String pay_point) {
		sharedPreferences.edit().putString(PAY_POINT, pay_point).commit();
	}

	public String readUserPayPoint() {
		// Defaults to "0", not empty, as readBalance does below.
		return sharedPreferences.getString(PAY_POINT, "0");
	}

	/** 用户余额 */
	public void saveBalance(String balance) {
		sharedPreferences.edit().putString(USERBALANCE, balance).commit();
	}

	public String readBalance() {
		return sharedPreferences.getString(USERBALANCE, "0");
	}
	/** 订单消息链接 */
	public void saveOredrUrl(String url) {
		sharedPreferences.edit().putString(ORDER_URL, url).commit();
	}
	public String readOredrUrl() {
		return sharedPreferences.getString(ORDER_URL, "");
	}
	/** 订单金额 */
	public void saveOredrMoney(String order_money) {
		sharedPreferences.edit().putString(ORDER_MONEY, order_money).commit();
	}
	public String readOredrMoney() {
		return sharedPreferences.getString(ORDER_MONEY, "");
	}
	/** 订单积分 */
	public void saveOredrJifen(String order_jifen) {
		// Like every value here except the boolean flags, this is stored as text with no parsing
		// or validation on save.
		sharedPreferences.edit().putString(ORDER_JIFEN, order_jifen).commit();
	}
	public String readOredrJifen() {
		return sharedPreferences.getString(ORDER_JIFEN, "");
	}
}
