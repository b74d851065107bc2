/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLivePushConfig): written from the app's callers;
 * the real SDK is served but native-only (arm .so).
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    /** 0 software encoding, 1 hardware, 2 automatic. */
    int hardwareAcceleration = 2;

    /** The image pushed instead of the camera while the pusher is paused. */
    Bitmap pauseImg;

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }
}
