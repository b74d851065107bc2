/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.service.JCommonService): written from the
 * app's callers. The SDK is not served; this service keeps the push connection in the real one,
 * which has no server to reach here, so it offers no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
