package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 请求结果回调，全部在主线程执行：
 * code 为 200 时 onResponeseSucess；其他 code 先 onResponeseFail(entity)，再 onResponeseFail(null, message)；
 * 网络错误先 onFailure，再 onResponeseFail(error, message)；最后总是 onResponesefinish、onFinish。
 */
public abstract class HttpResponseHandler {

	/**
	 * From BaseHttpUtil, statusCode is always 200.
	 */
	public abstract void onResponeseSucess(int statusCode, BaseJsonEntity entity);

	/**
	 * Empty defaults let subclasses override only the callbacks they need.
	 */
	public void onResponeseFail(BaseJsonEntity entity) {
	}

	public void onResponeseFail(Throwable error, String message) {
	}

	public void onFailure(Throwable error, String content) {
	}

	/**
	 * 成功或失败都会执行
	 */
	public void onResponesefinish() {
	}

	public void onFinish() {
	}

	/**
	 * 缓存有效时间，0 为不用缓存
	 */
	public long getCacheValidTimeLong() {
		return 0;
	}
}
