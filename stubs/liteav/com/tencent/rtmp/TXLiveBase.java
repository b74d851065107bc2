/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLiveBase): written for the licence check that
 * TXLivePusher.startPusher keeps (it answers -5 until a licence is set). The real SDK is served
 * but native-only (arm .so), and its licence server can't be reached here, so a licence counts
 * as set when both its URL and key are given.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    boolean hasLicence() {
        return !TextUtils.isEmpty(licenceUrl) && !TextUtils.isEmpty(licenceKey);
    }
}
