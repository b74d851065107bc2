/*
 * Extends the platform VideoView with optional stretch-to-fill sizing, a link to
 * UniversalMediaController, and a listener for start, pause and buffering. The prepared listener
 * captures the MediaPlayer and refreshes the controller. start and pause forward to the platform
 * first, then notify the callback and refresh the controller. Buffering info events go to the
 * callback when one is set. Neither the callback nor the controller is required.
 */
package com.lorvabex.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 基于 VideoView 的播放器：可铺满控件（fitXY），由 UniversalMediaController 控制，
 * 开始、暂停、缓冲都通过 VideoViewCallback 通知界面
 */
public class UniversalVideoView extends VideoView {

    /**
     * onBufferingStart and onBufferingEnd get the player from the info event. onStart and onPause
     * get the one stored when the video was prepared.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private boolean fitXY;
    /**
     * Set only when preparation completes, so start or pause called before that passes null to the
     * callback.
     */
    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Keeps the player for later start and pause callbacks, and refreshes the
                // controller so the duration and time appear as soon as the video is ready.
                mediaPlayer = mp;
                if (mediaController != null) {
                    mediaController.updateProgress();
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the info event unhandled when no callback is registered.
                if (callback == null) {
                    return false;
                }
                // Only the two buffering codes count as handled; any other info code returns
                // false.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                    return true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * true 时视频拉伸铺满控件，不保持宽高比
     */
    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        requestLayout();
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        // Links both ways: the controller needs this view to read position and drive playback, and
        // this view refreshes the controller on start and pause. A null controller throws here.
        controller.setMediaPlayer(this);
    }

    public void setVideoPath(Context context, String path) {
        setVideoURI(Uri.parse(path));
    }

    @Override
    public void start() {
        // The platform call goes first, so the callback and the controller read the state after
        // playback was asked to start; the controller then resumes its once-a-second refresh.
        super.start();
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
        if (mediaController != null) {
            mediaController.updateProgress();
        }
    }

    @Override
    public void pause() {
        // Same order as start: pausing first lets updateProgress see the player stopped, show the
        // play icon and end its refresh loop.
        super.pause();
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
        if (mediaController != null) {
            mediaController.updateProgress();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fitXY the view takes the sizes offered by the parent and ignores the video's aspect
        // ratio. getDefaultSize with 0 gives the spec size for exact or at-most specs and 0 for
        // unspecified ones.
        if (fitXY) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            // Otherwise VideoView's own measuring keeps the video's aspect ratio.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
