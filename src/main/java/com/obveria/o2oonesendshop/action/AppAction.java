/*
 * Builds and sends the HTTP POST requests for the shop, rider and mall screens, with one public
 * method per server action. Each method hands a string action key to
 * BaseAction.getInstance().getRequestUrl together with an anonymous OnGetRequestUrl callback. Only
 * when that callback's onSuccess delivers a URL does the method fill a Base64Prarams with its
 * arguments and call BaseHttpUtil.post with the caller's HttpResponseHandler. If the URL cannot be
 * obtained, onFail forwards the error to that same handler and then signals finish, so the caller
 * is told of the outcome on both paths. The class keeps no per-request state, and callers reach
 * its single instance through getInstance.
 */
package com.obveria.o2oonesendshop.action;

import android.content.Context;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.peisong.application.O2oApplication;

/**
 * Every request method works only from its own arguments, so one shared instance can serve all
 * screens. The arguments are declared final so the anonymous callbacks can read them whenever
 * getRequestUrl invokes onSuccess or onFail, which may be after the calling method has already
 * returned.
 */
public class AppAction {

	/**
	 * Action keys handed to getRequestUrl to obtain each endpoint URL. SHOP_LOGIN, SHOP_FIND_PASS
	 * and LOSE_PASSWORD are public so other classes can refer to the same keys, and the rest are
	 * private. Changing a value changes which URL getRequestUrl is asked for, so the request lands
	 * on a different action.
	 */
	public static final String SHOP_LOGIN = "shop_login";
	public static final String SHOP_FIND_PASS = "shop_find_pass";
	public static final String LOSE_PASSWORD = "lose_password";
	private static final String SHOP_ORDER_LIST = "shop_order_list";
	private static final String SHOP_ORDER_ALL = "shop_order_all";
	private static final String SHOP_EDIT_PASS = "shop_edit_pass";
	private static final String FEED_BACK_LIST = "feed_back_list";
	private static final String FEEDBACK = "feedback";
	private static final String SEND_CODE = "send_code";
	private static final String SHIP_LOGIN = "ship_login";
	private static final String SHIP_FIND_PASS = "ship_find_pass";
	private static final String SHIP_LOSE_PASSWORD = "ship_lose_password";
	private static final String SHIP_EDIT_PASS = "ship_edit_pass";
	private static final String MAN_ORDER = "man_order";
	private static final String MAN_CALCULATION = "man_calculation";
	private static final String IN_SEND = "in_send";
	private static final String OR_ORDER = "or_order";
	private static final String DM_LAT_LNG = "dm_lat_lng";
	private static final String MAN_REVIEW = "man_review";
	private static final String SHOP_JINE = "shop_jine";
	/**
	 * MY_ORDER holds "my_shop_order", while MY_SHOP_ORDER further down holds "my_shanghu_order".
	 * postMyOrder uses the first and getMyOrder the second, so the two similar names do not share
	 * a key.
	 */
	private static final String MY_ORDER = "my_shop_order";
	private static final String SITE_MONEY = "site_money";
	private static final String SITE_MONEY_LIST = "site_money_list";
	private static final String SHOPTYPE = "shop_type";

	public static final String WEB = "http://backend.example/action/ac_base/index";
	/**
	 * Holder idiom: the nested class, and with it INSTANCE, is initialized only on the first
	 * getInstance call. JVM class-initialization rules make that creation happen exactly once,
	 * even across threads, without any explicit lock.
	 */
	private static class AppActionHolder {

		private static final AppAction INSTANCE = new AppAction();
	}

	/**
	 * Returns the same AppAction on every call, the one created when AppActionHolder was first
	 * initialized.
	 */
	public static AppAction getInstance() {
		return AppActionHolder.INSTANCE;
	}

	/**
	 * 商家登录
	 * 
	 * @param username
	 * @param password
	 */
	public void postLogin(final Context context, final String username,
			final String password, final HttpResponseHandler handler) {

		// Shop login resolves the SHOP_LOGIN URL first, and only packs and posts the username and
		// password after that lookup succeeds. The handler's response callbacks therefore come
		// from BaseHttpUtil.post or from onFail below, never directly from this method.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LOGIN,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						// A new parameter set is built inside every onSuccess call, so no values
						// carry over from an earlier request.
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String message) {

						// super.onFail runs first, so whatever the base OnGetRequestUrl.onFail
						// does still happens before the handler is told. The handler then gets the
						// failure followed by the finish call, which is the order every method in
						// this class uses. Finish is sent even though no HTTP call was made, so a
						// caller that waits for finish is released on this path as well.
						super.onFail(error, message);
						handler.onResponeseFail(error, message);
						handler.onResponesefinish();
					}
				});

	}

	/**
	 * 商家找回密码
	 * 
	 * @param username
	 * @param handler
	 */
	public void postShopFindPass(final Context context, final String username,
			final HttpResponseHandler handler) {

		// Shop password recovery sends only the username to the SHOP_FIND_PASS action.
		BaseAction.getInstance().getRequestUrl(context, SHOP_FIND_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams, handler);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);
						handler.onResponeseFail(error, message);
						handler.onResponesefinish();
					}
				});

	}

	/**
	 * 找回密码重置密码
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param handler
	 */
	public void postUpdatePwd(final Context context, final String username,
			final String password, final HttpResponseHandler handler) {
		// Resets a forgotten shop password by posting the username and the new password to the
		// LOSE_PASSWORD action. Unlike postshopEditPass, it sends no current password, so the
		// caller supplies only the replacement.
		BaseAction.getInstance().getRequestUrl(context, LOSE_PASSWORD,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);

						BaseHttpUtil.post(url, prarams, handler);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						handler.onResponeseFail(error, message);
						handler.onResponesefinish();
					}
				});

	}

	/**
	 * Requests a verification code for the given account. The parameter key here is user_name with
	 * an underscore, while the login and password methods send the key username, so the two are
	 * not interchangeable.
	 */
	public void sendPhoneCode(final Context context, final String user_name,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", user_name);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * Paged shop order list. The page number goes in as an int through the int overload of put,
	 * while shop_id and show_type go in as strings. Nothing here checks that page is positive, so
	 * the caller decides the numbering.
	 */
	public void shopOrderList(final Context context, final int page,
			final String shop_id, final String show_type,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("shop_id", shop_id);
						prarams.put("show_type", show_type);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * @param context
	 * @param shop_id
	 *            店铺id
	 * @param end_time
	 *            ：结束时间，必需
	 * @param begin_time
	 *            ：开始时间，必需
	 */

	public void postMarket(final Context context, final String shop_id,
			final String end_time, final String begin_time,
			final HttpResponseHandler lis) {
		// Shop order totals between begin_time and end_time for one shop. The doc above marks both
		// times as required, but this method passes the three strings on as given, with no check
		// of their format or of their order.
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_ALL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("end_time", end_time);
						prarams.put("begin_time", begin_time);
						BaseHttpUtil.post(url, prarams, lis);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});

	}
	

	
	/**
	 * @param context
	 * @param shop_id
	 *            店铺id
	 * 
	 */

	public void postMyOrder(final Context context, final String page,
			final String shop_id, final HttpResponseHandler lis) {
		// The paged order list for one shop under the MY_ORDER key. Here page is a String, unlike
		// the int page in shopOrderList, so the caller formats it itself, for example "1" for the
		// first page.
		BaseAction.getInstance().getRequestUrl(context, MY_ORDER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});

	}
	
	
	/**
	 * @param context
	 * @param shop_id
	 *            店铺id
	 * @param money
	 *            ：金额
	 */

	public void postSiteMoney(final Context context, final String status,
			final String shop_id,final String money, final HttpResponseHandler lis) {
		// Posts status, shop_id and money as strings to the SITE_MONEY action. The amount is
		// neither parsed nor range-checked here, so a value such as "50.00" reaches the server
		// exactly as typed.
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("status", status);
						prarams.put("shop_id", shop_id);
						prarams.put("money", money);
						BaseHttpUtil.post(url, prarams, lis);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});

	}
	
	
	
	/**
	 * @param context
	 * @param shop_id
	 *            店铺id
	 * 
	 */

	public void postSiteMoneyList(final Context context, final String shop_id,
			final int page, final HttpResponseHandler lis) {
		// Paged history for the SITE_MONEY_LIST action. It takes an int page, unlike
		// postSiteMoney's string fields, and sends shop_id alongside it.
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});

	}
	
	
	
	/**
	 * @param context
	 * @param username
	 * @param password
	 * @param new_password
	 * 
	 */

	public void postshopEditPass(final Context context, final String username,
			final String password, final String new_password,
			final HttpResponseHandler lis) {
		// Shop password change: password carries the current password and new_password the
		// replacement, along with the username. The key set matches getPeisongship_edit_pass, but
		// the SHOP_EDIT_PASS key sends it to the shop action instead of the rider one.
		BaseAction.getInstance().getRequestUrl(context, SHOP_EDIT_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {

						Base64Prarams prarams = new Base64Prarams();
						prarams.put("password", password);
						prarams.put("new_password", new_password);
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams, lis);

					}

					@Override
					public void onFail(Throwable error, String message) {

						super.onFail(error, message);

						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});

	}

	/**
	 * 意见反馈列表
	 * 
	 * @param context
	 * @param lis
	 */
	public void getFeedBackList(final Context context,
			final HttpResponseHandler lis) {
		// No request parameters are needed, so no Base64Prarams is built. The two-argument
		// BaseHttpUtil.post overload sends the request with only the URL and the handler.
		BaseAction.getInstance().getRequestUrl(context, FEED_BACK_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						BaseHttpUtil.post(url, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * Posts one feedback entry. u_id, feed_desc and type_id all come from the caller rather than
	 * from the stored user id used by postDelAddress and others, so the caller decides whose
	 * feedback it is.
	 */
	public void getFeedBack(final Context context, final String type_id,
			final String u_id, final String feed_desc,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, FEEDBACK,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("feed_desc", feed_desc);
						prarams.put("type_id", type_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * 骑手登录
	 */
	public void getPeisongLogin(final Context context, final String username,
			final String password, final HttpResponseHandler lis) {
		// Rider login mirrors postLogin but uses the SHIP_LOGIN key. The same username and
		// password parameter keys therefore reach the rider action instead of the shop one.
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOGIN,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * 骑手找回密码
	 * 
	 * @param context
	 * @param username
	 * @param lis
	 */
	public void getPeisongship_find_pass(final Context context,
			final String username, final HttpResponseHandler lis) {
		// Rider password recovery: the rider counterpart of postShopFindPass, sending only the
		// username under SHIP_FIND_PASS.
		BaseAction.getInstance().getRequestUrl(context, SHIP_FIND_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param lis
	 */
	public void getPeisongship_lose_password(final Context context,
			final String username, final String password,
			final HttpResponseHandler lis) {
		// Rider password reset: the same username plus new-password pair as postUpdatePwd, sent
		// under the SHIP_LOSE_PASSWORD key.
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOSE_PASSWORD,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param new_password
	 * @param lis
	 */
	public void getPeisongship_edit_pass(final Context context,
			final String username, final String password,
			final String new_password, final HttpResponseHandler lis) {
		// Rider password change with username, current password and new_password, sent under
		// SHIP_EDIT_PASS.
		BaseAction.getInstance().getRequestUrl(context, SHIP_EDIT_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						prarams.put("new_password", new_password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}

	/**
	 * 我的订单
	 * 
	 * @param context
	 * @param dm_id
	 * @param page
	 * @param lis
	 */
	public void getPeisongMan_order(final Context context,
			final String dm_id, final int page, final HttpResponseHandler lis) {
		// Paged order list for the rider identified by dm_id. The page number is an int and is
		// passed through unchanged.
		BaseAction.getInstance().getRequestUrl(context, MAN_ORDER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String message) {
						super.onFail(error, message);
						lis.onResponeseFail(error, message);
						lis.onResponesefinish();
					}
				});
	}
	
	/**
	 * 
	 * @param context
	 * @param dm_id
	 * @param end_time
	 * @param begin_time
	 * @param lis
	 */
	public void getPeisongman_calculation(final Context context,
			final String dm_id,final String end_time,final String begin_time,final HttpResponseHandler lis){
		// Rider totals between begin_time and end_time for dm_id. It has the same shape as
		// postMarket but is keyed by rider instead of shop, and the times are likewise not checked
		// here.
		BaseAction.getInstance().getRequestUrl(context, MAN_CALCULATION, new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				prarams.put("end_time", end_time);
				prarams.put("begin_time", begin_time);
				BaseHttpUtil.post(url, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
    /**
     * 是否接单
     */
	
	public void getin_send(final Context context,
			final String dm_id,final String is_pay,final String type,final String status,final String per_page,final HttpResponseHandler lis){
		// All five filters are sent as strings, including per_page, so a page size of ten is
		// passed as "10". Each argument becomes the parameter of the same name, in the order
		// written, with no defaults filled in.
		BaseAction.getInstance().getRequestUrl(context, IN_SEND, new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				prarams.put("is_pay", is_pay);
				prarams.put("type", type);
				prarams.put("status",status);
				prarams.put("per_page", per_page);
				BaseHttpUtil.post(url, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
	/**
	 * 订单详情
	 */
	
	public void getor_order(final Context context,
			final String dm_id,final String or_order,final HttpResponseHandler lis){
		// Fetches one order for a rider. The order parameter key is or_order, the same text as the
		// OR_ORDER action key, and it is sent together with dm_id.
		BaseAction.getInstance().getRequestUrl(context, OR_ORDER, new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				prarams.put("or_order", or_order);
				BaseHttpUtil.post(url, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
	
	
	/**
	 * 上传当前地址
	 * 
	 * @param context
	 * @param dm_id
	 * @param lat
	 * @param lng
	 * @param lis
	 */
	public void getdm_lat_lng(final Context context,
			final String dm_id,final double lat,final double lng,final HttpResponseHandler lis){
		// Sends the rider's current position. lat and lng arrive as doubles here, whereas
		// getShoppinger and the address methods take coordinates that are already strings.
		BaseAction.getInstance().getRequestUrl(context, DM_LAT_LNG, new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				// String concatenation gives the Double.toString form of each value: 31.25 becomes
				// "31.25", 120.0 becomes "120.0", and a very small value such as 0.0001 becomes
				// "1.0E-4". The server receives exactly that text.
				prarams.put("lat", lat+"");
				prarams.put("lng", lng+"");
				BaseHttpUtil.post(url, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
	/**
	 * 配送员的评价列表
	 * 
	 * @param context
	 * @param dm_id
	 * @param rev_type
	 * @param page
	 * @param lis
	 */
	public void getPeisongman_review(final Context context,
			final String dm_id,final String rev_type,final int page,final HttpResponseHandler lis){
		// Paged reviews for a rider. rev_type selects the review category as a string, and page is
		// an int.
		BaseAction.getInstance().getRequestUrl(context, MAN_REVIEW, new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				prarams.put("rev_type", rev_type);
				prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
	/**
	 * 获取余额
	 */
	public void balance(final Context context,final String shop_id,final HttpResponseHandler lis){
		// Fetches the balance for shop_id under the SHOP_JINE key. The shop id is the only
		// parameter sent.
		BaseAction.getInstance().getRequestUrl(context, SHOP_JINE,new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("shop_id", shop_id);
				
				BaseHttpUtil.post(url,prarams,lis);
			}
			@Override
			public void onFail (Throwable error,String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	} 
	
	
	/**
	 * Sends shop_type together with shop_id under the SHOPTYPE key. The two values are passed
	 * through as given.
	 */
	public void shopType(final Context context,final String shop_type,final String shop_id, final HttpResponseHandler lis) {
	
		BaseAction.getInstance().getRequestUrl(context, SHOPTYPE,new OnGetRequestUrl(){
			@Override
			public void onSuccess(String url){
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("shop_type", shop_type);
				prarams.put("shop_id", shop_id);
				BaseHttpUtil.post(url,prarams,lis);
			}
			@Override
			public void onFail (Throwable error,String message){
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	}
	
	/**
	 * From here down, each action key is declared directly beside the method that uses it rather
	 * than with the block at the top. The values work the same way with getRequestUrl.
	 */
	private static final String SHANGHU_IS_ADRESS = "shanghu_is_address";
	/**
	 * Sends the shop and an address_id. Note that the shop is sent under the key shop, not shop_id
	 * as in the shop-list methods above, so the parameter name matters when reusing values.
	 */
	public void IsAddress(final Context context,final String shop, final String address_id,final HttpResponseHandler handler) {
	
	      BaseAction.getInstance().getRequestUrl(context, SHANGHU_IS_ADRESS, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				 prarams.put("shop", shop);
				 prarams.put("address_id", address_id);
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
	
	}
	
	
	private static final String MY_SHOP_ORDER = "my_shanghu_order";
	
		
		/**
		 * Paged order list under MY_SHOP_ORDER ("my_shanghu_order"), which is not the MY_ORDER key
		 * used by postMyOrder. page is an int, while type and is_shanghu are strings passed
		 * through unchanged.
		 */
		public void getMyOrder(final Context context, final String shop, final int page, final String type, final String is_shanghu, final HttpResponseHandler handler) {
		      BaseAction.getInstance().getRequestUrl(context, MY_SHOP_ORDER, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					 prarams.put("shop", shop);
					 prarams.put("page", page);
					 prarams.put("type", type);
					 prarams.put("is_shanghu", is_shanghu);
					 BaseHttpUtil.post(url, prarams, handler);
				}
				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		
		}
	


	private static final String SHANGHU_SWEEP = "shanghu_sweep";
	/**
	 * Posts a code together with shop_id to the SHANGHU_SWEEP action. The code string is forwarded
	 * exactly as received.
	 */
	public void postSWEEP(final Context context,final String code, final String shop_id,final HttpResponseHandler lis) {
		
	       BaseAction.getInstance().getRequestUrl(context, SHANGHU_SWEEP, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			 prarams.put("code", code);
			 prarams.put("shop_id", shop_id);
			 BaseHttpUtil.post(url, prarams, lis);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			lis.onResponeseFail(error, message);
			lis.onResponesefinish();
		}
	});
	
	}
	

	private static final String SHOP_ALLIANCE = "shop_alliance";
	/**
	 * Paged list near a position. Here lat and lng are already strings and are sent unchanged,
	 * unlike getdm_lat_lng, which formats doubles itself.
	 */
	public void getShoppinger(final Context contex, final String shop_id, final String lat, final String lng, final int page, final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(contex, SHOP_ALLIANCE, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams=new Base64Prarams();
  			    prarams.put("shop_id",shop_id);
  			    prarams.put("lat",lat);
  			    prarams.put("lng",lng);
  			    prarams.put("page",page);
			   BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
		
		
	}
	
	private static final String SHANGHU_MY_ADDRESS_IS = "shanghu_my_address_is";
	/**
	 * Requests data for the given shop under SHANGHU_MY_ADDRESS_IS. The shop value is the only
	 * parameter sent.
	 */
	public void getDefaultAddress(final Context context, final String shop, final HttpResponseHandler lis) {
	      BaseAction.getInstance().getRequestUrl(context, SHANGHU_MY_ADDRESS_IS, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			 prarams.put("shop", shop);
			 BaseHttpUtil.post(url, prarams, lis);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			lis.onResponeseFail(error, message);
			lis.onResponesefinish();
		}
	});
	}

	private static final String SHOP_PRODUCT_SERCH = "shop_product_serch";
	/**
	 * Paged search within one shop. The search text like_message is sent as typed, with no
	 * trimming or length check here.
	 */
	public void getSerchList(final Context context, final String like_message, final int page, final String shop_id, final HttpResponseHandler lis) {
	      BaseAction.getInstance().getRequestUrl(context, SHOP_PRODUCT_SERCH, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			 prarams.put("like_message", like_message);
			 prarams.put("page", page);
			 prarams.put("shop_id", shop_id);
			 BaseHttpUtil.post(url, prarams, lis);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			lis.onResponeseFail(error, message);
			lis.onResponesefinish();
		}
	});
		
		
	}
	
	private static final String SHANGHU_MY_ADDRESS = "shanghu_my_address";
	/**
	 * Requests the address list for the shop under SHANGHU_MY_ADDRESS. It sends the same single
	 * shop parameter as getDefaultAddress, only under a different key.
	 */
	public void postMyAddress(final Context context,final String shop,final HttpResponseHandler handler) {
	      BaseAction.getInstance().getRequestUrl(context, SHANGHU_MY_ADDRESS, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			 prarams.put("shop", shop);
			 BaseHttpUtil.post(url, prarams, handler);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			handler.onResponeseFail(error, message);
			handler.onResponesefinish();
		}
	});
	
	
	}

	private static final String SHANGHU_ADDRESS_INSERT = "shanghu_address_insert";
	
	/**
	 * Creates an address from seven caller strings, each sent under a key of the same name.
	 * Because all of them are Strings, swapping two arguments such as lat and lng still compiles,
	 * so argument order at call sites needs checking.
	 */
	public void postAddressInsert(final Context context, final String shop, final String address,final String consignee, final String phone_tel, final String lat, final String lng,final String address_info,
			final HttpResponseHandler handler) {
		    BaseAction.getInstance().getRequestUrl(context, SHANGHU_ADDRESS_INSERT, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			    Base64Prarams prarams=new Base64Prarams();
				 prarams.put("shop", shop);
				 prarams.put("address",address);
				 prarams.put("consignee",consignee); 
				 prarams.put("phone_tel",phone_tel);
				 prarams.put("lat",lat);
				 prarams.put("lng",lng);
				 prarams.put("address_info",address_info);
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
	}
	
	
private static final String DEL_MY_ADDRESS = "del_my_address";
	
	/**
	 * Deletes an address. The caller supplies only address_id, and the owner id is filled in
	 * below.
	 */
	public void postDelAddress(final Context context,final String address_id,final HttpResponseHandler handler) {
		  BaseAction.getInstance().getRequestUrl(context, DEL_MY_ADDRESS, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			// The u_id is read inside onSuccess, so it is the user id stored at the moment the URL
			// arrives, not at the moment postDelAddress was called.
			prarams.put("u_id",O2oApplication.getO2oApplicationSPF().readUserId());
			 prarams.put("address_id",address_id);
			BaseHttpUtil.post(url, prarams, handler);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			handler.onResponeseFail(error, message);
			handler.onResponesefinish();
		}
	});
	
	}


private static final String SHOP_MALL_LIST = "shop_mall_list";

/**
 * Paged mall list. page is a String here, while postMallList just below takes an int, so the two
 * calls need differently typed arguments.
 */
public void postMall(final Context context,final String shop_id,final String page,final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_MALL_LIST, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			prarams.put("shop_id",shop_id);
			 prarams.put("page",page);
			
			BaseHttpUtil.post(url, prarams, handler);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			handler.onResponeseFail(error, message);
			handler.onResponesefinish();
		}
	});
	
	}
private static final String SHOP_MY_MALL_ORDER = "shop_my_mall_order";

/**
 * Paged mall orders for shop_id under SHOP_MY_MALL_ORDER, with page passed as an int.
 */
public void postMallList(final Context context,final String shop_id,final int page,final HttpResponseHandler handler) {
	BaseAction.getInstance().getRequestUrl(context, SHOP_MY_MALL_ORDER, new OnGetRequestUrl() {
	
	@Override
	public void onSuccess(String url) {
	   Base64Prarams prarams=new Base64Prarams();
		prarams.put("shop_id",shop_id);
		 prarams.put("page",page);
		
		BaseHttpUtil.post(url, prarams, handler);
	}
	
	@Override
	public void onFail(Throwable error, String message) {
		super.onFail(error, message);
		handler.onResponeseFail(error, message);
		handler.onResponesefinish();
	}
});

}

private static final String SHOP_MY_POINT_LOG = "shop_my_point_log";

/**
 * Paged point log for shop_id. As in postMall, page is a String.
 */
public void postPointList(final Context context,final String shop_id,final String page,final HttpResponseHandler handler) {
	BaseAction.getInstance().getRequestUrl(context, SHOP_MY_POINT_LOG, new OnGetRequestUrl() {
	
	@Override
	public void onSuccess(String url) {
	   Base64Prarams prarams=new Base64Prarams();
		 prarams.put("shop_id",shop_id);
		 prarams.put("page",page);
		BaseHttpUtil.post(url, prarams, handler);
	}
	
	@Override
	public void onFail(Throwable error, String message) {
		super.onFail(error, message);
		handler.onResponeseFail(error, message);
		handler.onResponesefinish();
	}
});

}


private static final String SHOP_MALL_ORDER = "shop_mall_order";

/**
 * Places a mall order with six caller strings, including num and pay_integral. They are sent
 * without any numeric parsing, so a count of two is passed as "2".
 */
public void postMallorder(final Context context,final String shop_id,final String integral_id,final String num,final String u_name,final String tel,final String pay_integral,final HttpResponseHandler handler) {
	BaseAction.getInstance().getRequestUrl(context, SHOP_MALL_ORDER, new OnGetRequestUrl() {
	
	@Override
	public void onSuccess(String url) {
	   Base64Prarams prarams=new Base64Prarams();
		 prarams.put("shop_id",shop_id);
		 prarams.put("integral_id",integral_id);
		 prarams.put("num",num);
		 prarams.put("u_name",u_name);
		 prarams.put("tel",tel);
		 prarams.put("pay_integral",pay_integral);
		BaseHttpUtil.post(url, prarams, handler);
	}
	
	@Override
	public void onFail(Throwable error, String message) {
		super.onFail(error, message);
		handler.onResponeseFail(error, message);
		handler.onResponesefinish();
	}
});

}

private static final String ADDRESS_UPDATE = "address_update";

/**
 * Updates an address. As in postDelAddress, u_id is not an argument but is read from the stored
 * user id at callback time. The other seven values come from the caller.
 */
public void postAddressUpdate(final Context context,final String address_id,final String consignee,final String phone_tel,final String lat,final String lng,final String address,final String address_info,final HttpResponseHandler lis){
	BaseAction.getInstance().getRequestUrl(context, ADDRESS_UPDATE, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
		    prarams.put("address_id",address_id);
			prarams.put("u_id",O2oApplication.getO2oApplicationSPF().readUserId());
			 prarams.put("consignee",consignee);
			 prarams.put("phone_tel",phone_tel);
			 prarams.put("lat",lat);
			 prarams.put("lng",lng);
			 prarams.put("address",address);
			 prarams.put("address_info",address_info);
			 BaseHttpUtil.post(url, prarams, lis);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			lis.onResponeseFail(error, message);
			lis.onResponesefinish();
		}
	});
	
}

	
	private static final String SHOP_CATE = "shop_cate";
	
	/**
	 * Fetches categories for one shop under SHOP_CATE. shop_id is the only parameter.
	 */
	public void getShopCate(final Context context, final String shop_id, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_CATE, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				 prarams.put("shop_id", shop_id);
				 BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				lis.onResponeseFail(error, message);
				lis.onResponesefinish();
			}
		});
	
	}


private static final String SHOP_GOODS = "shop_goods";
/**
 * Paged goods list filtered by cate_id and sorted by order. is_shanghu, cate_id and order are
 * always sent, and page is an int.
 */
public void getShopGoods(final Context context, final String shop_id, final String is_shanghu,final int page,final String cate_id, final String order, final String jude, final HttpResponseHandler lis) {
	BaseAction.getInstance().getRequestUrl(context, SHOP_GOODS, new OnGetRequestUrl() {
		
		@Override
		public void onSuccess(String url) {
		   Base64Prarams prarams=new Base64Prarams();
			 prarams.put("shop_id", shop_id);
			 prarams.put("is_shanghu", is_shanghu);
			 prarams.put("page", page);
			 prarams.put("cate_id", cate_id);
			 prarams.put("order", order);
			 // "jude" is only sent when it is "1"
			 if (jude.equals("1")) {
				 prarams.put("jude", jude);
			}
			
			 BaseHttpUtil.post(url, prarams, lis);
		}
		
		@Override
		public void onFail(Throwable error, String message) {
			super.onFail(error, message);
			lis.onResponeseFail(error, message);
			lis.onResponesefinish();
		}
	});

}





 private static final String INSERT_SHANGHU_ORDER = "insert_shanghu_order";
		
		/**
		 * Places a shop order from fifteen caller strings, each sent under a key of the same name.
		 * All of them are String, so two transposed arguments, for example youhui_id and
		 * youhui_price, still compile and simply reach the server under the wrong keys.
		 */
		public void postInsertOrder(final Context context, final String shop, final String pay_type,final String consignee,final String mobile,final String address,final String remark,final String goods_list,final String ship_time,final String micro_time,final String address_id,
				final String balbance,final String isbalbance,final String is_shanghu,final String youhui_id,final String youhui_price, final HttpResponseHandler handler) {
			    BaseAction.getInstance().getRequestUrl(context, INSERT_SHANGHU_ORDER, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					 prarams.put("shop", shop);
					 prarams.put("pay_type",pay_type);
					 prarams.put("consignee",consignee);
					 prarams.put("mobile",mobile);
					 prarams.put("address",address);
					 prarams.put("remark",remark);  
					 prarams.put("goods_list",goods_list);
					 prarams.put("ship_time",ship_time);
					 prarams.put("micro_time",micro_time);
					 prarams.put("address_id",address_id);
					 prarams.put("balbance",balbance);
					 prarams.put("isbalbance",isbalbance);
					 prarams.put("is_shanghu",is_shanghu);
					 prarams.put("youhui_id",youhui_id);
					 prarams.put("youhui_price",youhui_price);
					 BaseHttpUtil.post(url, prarams, handler);
				}
				
				
				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		}
		
		
		
		private static final String GROUP_INSERT = "group_insert";
		
		/**
		 * Places a group order under GROUP_INSERT. Unlike postInsertOrder, it sends no shop and no
		 * discount fields; it adds jifen and identifies the user by the stored user id.
		 */
		public void postGroupInsertOrder(final Context context,final String pay_type,final String consignee,final String mobile,final String address,final String remark,final String goods_list,final String ship_time,final String jifen,final String micro_time,final String address_id, final HttpResponseHandler handler) {
		    BaseAction.getInstance().getRequestUrl(context, GROUP_INSERT, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				  // u_id is read when onSuccess runs, so it reflects the user id stored at that
				  // moment.
				  prarams.put("u_id", O2oApplication.getO2oApplicationSPF().readUserId());
				  prarams.put("pay_type",pay_type);
				  prarams.put("consignee",consignee);
				  prarams.put("mobile",mobile);
				  prarams.put("address",address);
				  prarams.put("remark",remark);  
				  prarams.put("goods_list",goods_list);
				  prarams.put("ship_time",ship_time);
				  prarams.put("jifen",jifen);
				  prarams.put("micro_time",micro_time);
				  prarams.put("address_id",address_id);
				
				
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
		}
		
		
		
		
		
		
		
		
		
		
		private static final String GOODS_COMMENT_LIST = "goods_comment_list";
		
		/**
		 * Fetches comments for one order. order_id is the only parameter.
		 */
		public void postGoodsCommentList(final Context context,final String order_id, final HttpResponseHandler handler) {
		    BaseAction.getInstance().getRequestUrl(context, GOODS_COMMENT_LIST, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				  prarams.put("order_id",order_id);	
				
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
		}
		
		
		
		private static final String GOODS_COMMENT_INSERT = "goods_comment_insert";
		
		/**
		 * Posts a goods comment with star_level as a string. The author's u_id is taken from the
		 * stored user id at callback time, not from the arguments.
		 */
		public void postCommentInsert(final Context context,final String comment,final String star_level,final String goods_id,final String order_id,final String og_id, final HttpResponseHandler handler) {
		    BaseAction.getInstance().getRequestUrl(context, GOODS_COMMENT_INSERT, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				  prarams.put("u_id", O2oApplication.getO2oApplicationSPF().readUserId());
				  prarams.put("comment",comment);
				  prarams.put("star_level",star_level);
				  prarams.put("goods_id",goods_id);
				  prarams.put("order_id",order_id);
				  prarams.put("og_id",og_id);
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
		}
		
		private static final String GOODS_SHANGJIA = "goods_shangjia";

		/**
		 * Sends one o_id to the GOODS_SHANGJIA action and nothing else.
		 */
		public void Shangjia(final Context context,final String o_id,final HttpResponseHandler handler) {
		    BaseAction.getInstance().getRequestUrl(context, GOODS_SHANGJIA, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
			   Base64Prarams prarams=new Base64Prarams();
				  prarams.put("o_id",o_id);
				 BaseHttpUtil.post(url, prarams, handler);
			}
			
			
			
			@Override
			public void onFail(Throwable error, String message) {
				super.onFail(error, message);
				handler.onResponeseFail(error, message);
				handler.onResponesefinish();
			}
		});
			
			
			
		}
		private static final String GOODS_SHANGJIA_SUBMIT = "goods_shangjia_submit";

		/**
		 * Submits under GOODS_SHANGJIA_SUBMIT with shop, o_id and goods. goods is a single string
		 * the caller builds in whatever form the server expects; it is sent unchanged.
		 */
		public void getshangjia(final Context context,final String shop ,final String o_id,final String goods,final HttpResponseHandler handler ) {
			BaseAction.getInstance().getRequestUrl(context, GOODS_SHANGJIA_SUBMIT, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					 prarams.put("shop",shop);
					 prarams.put("o_id", o_id);
					 prarams.put("goods", goods);
					 BaseHttpUtil.post(url, prarams, handler);
				}
				
				
				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		}
		private static final String YOUHUI_LIST = "youhui_list";
		
		/**
		 * Requests the YOUHUI_LIST entries for a shop at a given price. price is a string, sent
		 * unparsed.
		 */
		public void getyhq(final Context context,final String shop,final String price,final HttpResponseHandler handler ) {
			BaseAction.getInstance().getRequestUrl(context, YOUHUI_LIST, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					prarams.put("shop",shop);
					prarams.put("price",price);
					 BaseHttpUtil.post(url, prarams, handler);
				}
				
				
				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		}
		private static final String XINPIN_LIST = "xinpin_list";
		
		/**
		 * Paged list for shop_id filtered by type. page is an int here.
		 */
		public void newShop(final Context context,final String shop_id,final String type,final int page, final HttpResponseHandler handler ) {
			
			BaseAction.getInstance().getRequestUrl(context, XINPIN_LIST, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					prarams.put("shop_id",shop_id);
					prarams.put("type",type);
					prarams.put("page",page);
					 BaseHttpUtil.post(url, prarams, handler);
				}
				

				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		}
		/**
		 * The key for the version check is "getVersion", the only camel-case key among these
		 * actions.
		 */
		private static final String UPDATE = "getVersion";
		
		/**
		 * Takes no request data from the caller, because the single parameter is fixed below.
		 */
		public void upData(final Context context,final HttpResponseHandler handler) {
			
			BaseAction.getInstance().getRequestUrl(context, UPDATE, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
				   Base64Prarams prarams=new Base64Prarams();
					// type is always "android", so every call sends the same request body and
					// differs only in the URL that getRequestUrl returns.
					prarams.put("type","android");
					
					 BaseHttpUtil.post(url, prarams, handler);
				}
				

				
				@Override
				public void onFail(Throwable error, String message) {
					super.onFail(error, message);
					handler.onResponeseFail(error, message);
					handler.onResponesefinish();
				}
			});
		}
}
