/*
 * Adds no behavior of its own: each constructor passes its arguments straight to
 * StandardGSYVideoPlayer, so playback, controls and the full-screen switch all come from that
 * library class.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频详情页的播放器，可横屏全屏；(Context, Boolean) 构造用于全屏时复制出同类的播放器
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
