/*
 * Marks where data comes from; HTTP is its only constant.
 */
package com.obveria.data.cache;

/**
 * 数据来源
 */
public enum DataFormType {
	HTTP
}
