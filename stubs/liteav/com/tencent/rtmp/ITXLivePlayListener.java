/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.ITXLivePlayListener): written from the app's
 * callers; the real SDK is served but native-only (arm .so).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    /** event: 2004 play begun, 2006 play ended, -2301 could not connect. */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
