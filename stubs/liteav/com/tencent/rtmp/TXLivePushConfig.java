/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLivePushConfig): written from the app's callers;
 * the real SDK is served but native-only (arm .so).
 */
package com.tencent.rtmp;

public class TXLivePushConfig {
    /** 0 software encoding, 1 hardware, 2 automatic. */
    int hardwareAcceleration = 2;

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }
}
