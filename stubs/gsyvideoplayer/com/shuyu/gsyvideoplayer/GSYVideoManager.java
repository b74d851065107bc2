/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): a small working
 * replacement written from the app's callers; the real library is not served at the version the
 * app uses. One player plays at a time: starting another one stops the current one.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYVideoPlayer listener;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer player) {
        GSYVideoPlayer previous = listener;
        listener = player;
        if (previous != null && previous != player && player != null) {
            previous.onCompletion();
        }
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Leaves full screen in the activity of context; true when a full-screen player was shown. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        View full = ((Activity) context).findViewById(android.R.id.content).findViewWithTag(GSYVideoPlayer.FULLSCREEN_TAG);
        if (!(full instanceof GSYVideoPlayer)) {
            return false;
        }
        ((GSYVideoPlayer) full).clearFullscreenLayout();
        return true;
    }

    /** Stops the playing player. */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = INSTANCE.listener;
        if (player != null) {
            player.release();
        }
    }
}
