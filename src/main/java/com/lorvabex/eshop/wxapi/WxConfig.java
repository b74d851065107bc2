/*
 * Holds the ids the WeChat entry pages pass to createWXAPI: WXEntryActivity uses appId and
 * WXPayEntryActivity uses payAppId.
 */
package com.lorvabex.eshop.wxapi;

/**
 * 微信开放平台配置。登录、分享和支付都在同一个应用下注册，所以三个名字是同一个 appId。
 */
public class WxConfig {
    /**
     * 微信开放平台 appId
     */
    public static final String appId = "YOUR_WX_APP_ID";

    public static final String APP_ID = appId;

    /**
     * 微信支付所用的 appId
     */
    public static final String payAppId = appId;
}
