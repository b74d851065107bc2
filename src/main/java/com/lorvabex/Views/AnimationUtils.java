/*
 * Shows a "+1"/"-1" style text that rises and grows over 300 ms, then hides it.
 */
package com.lorvabex.Views;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 购物车数量变化的提示："+1"/"-1" 向上飘起并放大，结束后隐藏
 */
public class AnimationUtils {

    public static void onChangeAnimation(final TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        // The true argument makes both animations share the set's accelerate interpolator.
        AnimationSet set = new AnimationSet(true);
        // Keeps the moved, enlarged state until onAnimationEnd clears it; without it the text
        // would snap back before hiding.
        set.setFillAfter(true);
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        // Moves 140 px upward; the scale below grows around the view's top-left corner.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -140));
        set.addAnimation(new ScaleAnimation(1f, 1.6f, 1f, 1.6f));
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // INVISIBLE rather than GONE, so the text keeps its layout space between runs.
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(set);
    }
}
