package com.obveria.network.action;

/**
 * 接口地址回调：BaseAction 由接口名（action key）取得地址后回调 onSuccess，取不到时回调 onFail
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	/**
	 * Failures are ignored unless this is overridden.
	 */
	public void onFail(Throwable error, String message) {
	}
}
