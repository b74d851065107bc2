/*
 * Stand-in for MarqueeView (com.xj.marqueeview): a small working replacement written from the app's
 * callers; the real library is not served at the version the app uses.
 */
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.xj.marqueeview.base.CommonAdapter;

/** Shows one adapter item at a time; once started it scrolls them up one after another every 3 s while attached. */
public class MarqueeView extends ViewAnimator {
    private static final int INTERVAL = 3000;
    private boolean started;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(CommonAdapter adapter) {
        removeCallbacks(flip);
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.getView(this, i));
        }
    }

    public void start() {
        started = true;
        removeCallbacks(flip);
        if (getChildCount() > 1) {
            postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
