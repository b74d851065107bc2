/*
 * Stand-in for the JAnalytics Android SDK (cn.jiguang.analytics.android.api.JAnalyticsInterface):
 * written from the app's callers. The SDK is not served and its statistics server can't be had,
 * so events go to the log (tag "JAnalytics").
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    public static void onEvent(Context context, LoginEvent event) {
        Log.i("JAnalytics", "login method=" + event.loginMethod + " success=" + event.loginSuccess);
    }
}
