/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.LockClickListener): a small
 * working replacement written from the app's callers; the real library is not served at the
 * version the app uses.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    /** lock is true when the full-screen player has just been locked. */
    void onClick(View view, boolean lock);
}
