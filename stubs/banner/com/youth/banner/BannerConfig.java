/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): a small working replacement written from the
 * app's callers; the real library is not served at the version the app uses.
 */
package com.youth.banner;

/** Values for Banner.setBannerStyle and Banner.setIndicatorGravity. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
