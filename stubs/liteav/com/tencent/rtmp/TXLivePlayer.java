/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLivePlayer): a plain replacement written from
 * the app's callers. The real SDK is served but native-only (arm .so), so no stream is decoded:
 * the player keeps its state (url, playing, paused) and reports events to its listener on the
 * main thread as the SDK does.
 */
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean paused;
    private boolean mute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * type 0 rtmp, 1 flv, 5 low-latency rtmp (live); 2..4 vod. Returns -1 for an empty url or
     * one whose scheme does not fit the type, else 0 with event 2004 (play begun).
     */
    public int startPlay(String url, int type) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        boolean rtmp = url.startsWith("rtmp://");
        boolean http = url.startsWith("http://") || url.startsWith("https://");
        if ((type == 0 || type == 5) ? !rtmp : !http) {
            return -1;
        }
        this.url = url;
        paused = false;
        event(2004, "play begin");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (clearLastFrame && view != null) {
            view.removeAllViews();
        }
        boolean wasPlaying = url != null;
        url = null;
        paused = false;
        if (wasPlaying) {
            event(2006, "play end");
        }
        return 0;
    }

    public boolean isPlaying() {
        return url != null && !paused;
    }

    public void pause() {
        if (url != null) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    private void event(final int code, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(code, param);
                }
            }
        });
    }
}
