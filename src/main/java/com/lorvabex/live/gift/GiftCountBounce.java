/*
 * Plays a 400 ms bounce on a view, scaling both axes from double size through 1.5 back to normal
 * with an overshoot. A new call on the same instance first ends and cancels the previous bounce;
 * each caller shown makes a new instance every time.
 */
package com.lorvabex.live.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class GiftCountBounce {

    private Animator bounceAnimator = null;

    public void bounce(View view) {
        // Listeners are removed before end(), so ending the old bounce fires no callbacks and
        // leaves its view at the final scale.
        if (bounceAnimator != null) {
            bounceAnimator.removeAllListeners();
            bounceAnimator.end();
            bounceAnimator.cancel();
        }

        ObjectAnimator xBounce = ObjectAnimator.ofFloat(view, "scaleX", 2.0f, 1.5f, 1.0f);
        ObjectAnimator yBounce = ObjectAnimator.ofFloat(view, "scaleY", 2.0f, 1.5f, 1.0f);

        bounceAnimator = new AnimatorSet();
        bounceAnimator.setDuration(400);
        bounceAnimator.setInterpolator(new OvershootInterpolator());

        ((AnimatorSet) bounceAnimator).playTogether(xBounce, yBounce);

        bounceAnimator.start();
    }

}
