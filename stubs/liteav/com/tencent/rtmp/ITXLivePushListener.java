/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.ITXLivePushListener): written from the app's
 * callers; the real SDK is served but native-only (arm .so).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    /** event: 1002 push begun, 1003 camera open, -1301 camera failed, -1302 mic failed, -1313 bad address. */
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
