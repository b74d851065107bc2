/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Old-style entry point; the login status is the one kept by {@link V2TIMManager}
 * (1 logged in, 2 logging in, 3 logged out).
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public int getLoginStatus() {
        return V2TIMManager.getInstance().getLoginStatus();
    }
}
