/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils): a small working
 * replacement written from the app's callers; the real library is not served at the version the
 * app uses. It turns the activity between portrait and landscape, by click or, while enabled, by
 * the device's rotation.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean upright = rotation <= 30 || rotation >= 330;
                boolean sideways = (rotation >= 60 && rotation <= 120) || (rotation >= 240 && rotation <= 300);
                if ((upright && landscape) || (sideways && !landscape)) {
                    resolveByClick();
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** Switches portrait to landscape and back. */
    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        if (landscape) {
            resolveByClick();
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
