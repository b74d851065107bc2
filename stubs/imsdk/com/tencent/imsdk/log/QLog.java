/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk.log;

import android.util.Log;

/** The SDK's logger, writing to android.util.Log. */
public class QLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
