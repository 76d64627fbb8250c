package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's SearchResult, the base of every search answer: error tells
 * whether the search found anything.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		/** 没有找到结果 */
		RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
