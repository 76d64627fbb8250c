/*
 * Callback for a cache read: success gives the stored insert time and the entity, and failure
 * passes a hasCache flag.
 */
package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 读取缓存的回调
 */
public interface OnGetCacheLis {

	void onGetCacheSuccess(long insertTime, BaseJsonEntity result);

	void onGetCacheFail(boolean hasCache);
}
