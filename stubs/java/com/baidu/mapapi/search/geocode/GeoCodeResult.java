package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to point). The app only names the
 * type in its listener; GeoCoder here makes no forward searches.
 */
public class GeoCodeResult extends SearchResult {
}
