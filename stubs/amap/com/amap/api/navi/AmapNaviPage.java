/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AmapNaviPage): written from the app's
 * callers. The served navi (10.0.800) needs its native engine, which can't load here, so the route
 * page is not opened: the callback hears onInitNaviFailure, as it does when the engine fails.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitNaviFailure();
            }
        });
    }
}
