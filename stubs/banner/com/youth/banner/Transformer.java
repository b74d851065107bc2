/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): a small working replacement written from the
 * app's callers; the real library is not served at the version the app uses.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide: pages keep the place the ViewPager gives them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0);
            page.setAlpha(1);
        }
    }
}
