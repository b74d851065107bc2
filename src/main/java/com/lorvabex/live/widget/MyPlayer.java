/*
 * Video player that reuses the library's standard player and only makes its bottom control bar
 * transparent.
 */
package com.lorvabex.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

class MyPlayer extends StandardGSYVideoPlayer {
    public MyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // mBottomContainer is inherited from StandardGSYVideoPlayer; each constructor recolors it
        // after super, skipping it when it is null.
        if (mBottomContainer != null) {
            mBottomContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MyPlayer(Context context) {
        super(context);
        if (mBottomContainer != null) {
            mBottomContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mBottomContainer != null) {
            mBottomContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
