/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.GSYVideoType): a small working
 * replacement written from the app's callers; the real library is not served at the version the
 * app uses.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** 0 default, 1 16:9, 2 4:3, 4 full screen (crop), -4 full screen (stretch). */
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
