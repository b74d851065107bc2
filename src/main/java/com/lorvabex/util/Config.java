package com.lorvabex.util;

public final class Config {
    /**
     * Package-private, so only classes in com.lorvabex.util can name a value to assign to env.
     */
    enum Environment {
        DEVELOPMENT,
        TEST,

        PRODUCTION,
        PREPRODUCTION
    }

    /**
     * public 环境所使用的接口地址
     */
    public static final String DEVELOPMENT_PUBLIC_SERVER_URL = "https://app-dev.shop.example/api-customer/";
    public static final String TEST_PUBLIC_SERVER_URL = "https://app-ts.shop.example/api-customer/";
    /**
     * Only the production and pre-production API paths carry a version segment.
     */
    public static final String PRODUCTION_PUBLIC_SERVER_URL = "https://app.shop.example/api-customer/v1.3/";
    public static final String PRE_PRODUCTION_PUBLIC_SERVER_URL = "https://app-pre.shop.example/api-customer/v1.3/";


    /**
     * Every getter reads this on each call, so reassigning it switches all URLs together. It
     * defaults to production.
     */
    public static Environment env = Environment.PRODUCTION;

    /**
     * 返回当前环境的接口请求URL
     */
    public static String getOpenApi() {
        if (env == Environment.DEVELOPMENT) return DEVELOPMENT_PUBLIC_SERVER_URL;  //公共基类地址
        if (env == Environment.TEST) return TEST_PUBLIC_SERVER_URL;
        if (env == Environment.PRODUCTION) return PRODUCTION_PUBLIC_SERVER_URL;
        if (env == Environment.PREPRODUCTION) return PRE_PRODUCTION_PUBLIC_SERVER_URL;
        // Reached only when env is null, since every enum value returns above. The other getters
        // end the same way, and callers then get an empty URL.
        return "";
    }


    public static String getWeChatAPI() {
        if (env == Environment.DEVELOPMENT) return "https://app-dev.shop.example/w/";
        if (env == Environment.TEST) return "https://app-ts.shop.example/w/";
        if (env == Environment.PRODUCTION) return "https://app.shop.example/w/";
        if (env == Environment.PREPRODUCTION) return "https://app-pre.shop.example/w/";
        return "";
    }


    /**
     * With the system property eshop.server set (a base URL such as http://127.0.0.1:PORT/, the
     * server stand-in), a URL keeps its path and takes that base for its scheme and host, so no
     * request reaches the hosts named in the code; without it the URL is returned as given.
     */
    public static String server(String url) {
        String base = System.getProperty("eshop.server");
        return base == null || url == null ? url : url.replaceFirst("^https?://[^/]+/", base);
    }

    public static String getUpdateUrl() {
        return server(updateUrl());
    }

    //更新接口
    private static String updateUrl() {
        // Development and test read the same update file.
        if (env == Environment.DEVELOPMENT)
                return "http://img.ts.files.example/ota/LorvabexTestAndroidConfig.txt";
        if (env == Environment.TEST)
            return "http://img.ts.files.example/ota/LorvabexTestAndroidConfig.txt";
        if (env == Environment.PRODUCTION)
            return "http://img.ts.files.example/ota/LorvabexProdAndroidConfig.txt";
        if (env == Environment.PREPRODUCTION)
            return "http://img.ts.files.example/ota/LorvabexPreProdAndroidConfig.txt";

        return "";
    }

    //分享
    public static String ShareWeChatAPI() {
        if (env == Environment.DEVELOPMENT) return "https://app-dev.shop.example/wechat/";
        if (env == Environment.TEST) return "https://app-ts.shop.example/wechat/";
        if (env == Environment.PRODUCTION) return "https://app.shop.example/wechat/";
        if (env == Environment.PREPRODUCTION) return "https://app-pre.shop.example/wechat/";
        return "";
    }

    public static String isQMSSCAN() {
        if (env == Environment.DEVELOPMENT) return "https://app-dev.shop.example/";
        if (env == Environment.TEST) return "https://app-ts.shop.example/";
        if (env == Environment.PRODUCTION) return "https://app.shop.example/";
        if (env == Environment.PREPRODUCTION) return "https://app-pre.shop.example/";
        return "";
    }
}
