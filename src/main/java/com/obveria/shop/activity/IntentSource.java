/*
 * Enumerates where an intent came from, with NONE meaning no source.
 */
package com.obveria.shop.activity;

enum IntentSource {

    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    NONE

}
