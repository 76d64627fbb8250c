package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult. The app only names the type in its
 * listener; PoiSearch here makes no detail searches.
 */
public class PoiDetailResult extends SearchResult {
}
