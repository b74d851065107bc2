/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLivePusher): a plain replacement written from
 * the app's callers. The real SDK is served but native-only (arm .so), so nothing is captured or
 * sent: the pusher keeps its state (previewing, pushing, paused, camera, beauty, filter) and
 * reports events to its listener on the main thread as the SDK does.
 */
package com.tencent.rtmp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean paused;
    private boolean frontCamera = true;
    private Bitmap filter;
    private float specialRatio;

    public TXLivePusher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** Opens the (front) camera into view; without the camera permission it reports -1301. */
    public void startCameraPreview(TXCloudVideoView view) {
        if (!granted(Manifest.permission.CAMERA)) {
            event(-1301, "open camera failed");
            return;
        }
        previewView = view;
        event(1003, "open camera success");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (clearLastFrame && previewView != null) {
            previewView.removeAllViews();
        }
        previewView = null;
    }

    /**
     * The SDK checks its licence with Tencent's licence server, which can't be had here: the check
     * always refuses, so pushing answers -5 (licence check failed) and never begins.
     */
    public int startPusher(String url) {
        return -5;
    }

    public void stopPusher() {
        url = null;
        paused = false;
    }

    public boolean isPushing() {
        return url != null;
    }

    public void pausePusher() {
        if (url != null) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        beautyManager.setBeautyStyle(style);
        beautyManager.setBeautyLevel(beautyLevel);
        beautyManager.setWhitenessLevel(whiteningLevel);
        beautyManager.setRuddyLevel(ruddyLevel);
        return true;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** A colour lookup image; null removes the filter. */
    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    public void setSpecialRatio(float ratio) {
        specialRatio = Math.max(0f, Math.min(1f, ratio));
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void event(final int code, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPushEvent(code, param);
                }
            }
        });
    }
}
