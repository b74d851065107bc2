/*
 * Shrinks and fades ViewPager pages in proportion to their distance from the center page.
 */
package com.lorvabex.Views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 当前页原大，两侧的页缩小并变淡
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is capped at one page. Position 0.5 gives scale 0.875 and alpha 0.8, and any
        // page at or beyond ±1 stays at 0.75 and 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
