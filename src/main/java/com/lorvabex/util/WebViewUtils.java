/*
 * Wipes WebView cookies and web storage, then deletes WebView database and cache files from the
 * app's storage.
 */
package com.lorvabex.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;

/**
 * 清除网页的 Cookie、存储和缓存（换账号时）
 */
public class WebViewUtils {

    public static void clearWebViewCache(Context context) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
        } catch (RuntimeException e) {
            LogUtils.e("清除WebView缓存失败：" + e.getMessage());
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "WebView"));
    }

    private static void deleteFile(File file) {
        // Children go first because a directory must be empty to delete; listFiles returns null
        // for a missing path or a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
