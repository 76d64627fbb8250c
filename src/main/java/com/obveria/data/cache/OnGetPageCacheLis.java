/*
 * Callback for a paged cache read, like OnGetCacheLis, with getPage supplying the page number the
 * cache is keyed by.
 */
package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 读取分页缓存的回调，缓存按 getPage() 的页码存取
 */
public interface OnGetPageCacheLis {

	void onGetCacheSuccess(long insertTime, BaseJsonEntity result);

	void onGetCacheFail(boolean hasCache);

	int getPage();
}
