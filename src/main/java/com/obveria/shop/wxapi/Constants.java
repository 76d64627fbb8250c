package com.obveria.shop.wxapi;

/**
 * APP的详细信息
 */
public class Constants {
    /**
     * 微信帐号绑定的appid
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 商户ID
     */
    public static final String MCH_ID = "YOUR_MCH_ID";
    /**
     * 商户秘钥A
     */
    public static final String API_KEY = "YOUR_API_KEY";
}
