/*
 * Exposes three protected controls of StandardGSYVideoPlayer through public getters. Each getter
 * returns the player's own view, so changing its visibility or state changes the player itself.
 * The constructors pass their arguments on unchanged.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 店铺详情页的视频播放器：把进度条和时间控件开放出来，页面据此隐藏它们
 */
public class MyVideo extends StandardGSYVideoPlayer {

    public MyVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyVideo(Context context) {
        super(context);
    }

    public MyVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar getmProgressBar() {
        return mProgressBar;
    }

    public TextView getmCurrentTimeTextView() {
        return mCurrentTimeTextView;
    }

    public TextView getmTotalTimeTextView() {
        return mTotalTimeTextView;
    }
}
