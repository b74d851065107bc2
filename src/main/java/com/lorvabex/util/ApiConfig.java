package com.lorvabex.util;

/**
 * H5 活动页的地址
 */
public class ApiConfig {

    /**
     * H5 页面的根地址（随 Config 的环境切换），页面名接在后面，如 "buying-app/buying-app.html"
     */
    public static String getBaseUrl() {
        return Config.getWeChatAPI();
    }
}
