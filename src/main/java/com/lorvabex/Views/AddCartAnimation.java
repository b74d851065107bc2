/*
 * Animates a red dot showing count from the centre of startView to the centre of cartView inside
 * parent, then removes the dot and calls animationChange. Positions are taken in window
 * coordinates and converted to parent coordinates by subtracting parent's window location. One
 * ValueAnimator drives both axes, so the dot lands exactly on the target when t reaches 1.
 */
package com.lorvabex.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.interfaces.AnimationChange;

/**
 * 加入购物车动画：一个红色圆点从加号处沿抛物线落到购物车图标上，落下后回调 AnimationChange
 */
public class AddCartAnimation {

    public static void AddToCart(View startView, View cartView, Context context, final ViewGroup parent, int count,
                                 final AnimationChange animationChange) {
        // An 18dp square; at density 2 that is 36 px.
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        final TextView dot = new TextView(context);
        dot.setText(String.valueOf(count));
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(10);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        dot.setBackground(circle);
        parent.addView(dot, new ViewGroup.LayoutParams(size, size));

        int[] parentLoc = new int[2], startLoc = new int[2], endLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        startView.getLocationInWindow(startLoc);
        cartView.getLocationInWindow(endLoc);
        // Centres the dot on the view. Example: parent at window y 200 and a 40x40 start view at
        // (300, 800) with a 36 px dot give startX 300 + 2 = 302 and startY 600 + 2 = 602.
        final float startX = startLoc[0] - parentLoc[0] + (startView.getWidth() - size) / 2f;
        final float startY = startLoc[1] - parentLoc[1] + (startView.getHeight() - size) / 2f;
        final float endX = endLoc[0] - parentLoc[0] + (cartView.getWidth() - size) / 2f;
        final float endY = endLoc[1] - parentLoc[1] + (cartView.getHeight() - size) / 2f;
        dot.setX(startX);
        dot.setY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // 横向匀速，纵向加速，形成抛物线
                dot.setX(startX + (endX - startX) * t);
                // Squaring t makes the vertical move lag early and catch up late: at t = 0.5 the
                // dot is halfway across but only a quarter of the way down.
                dot.setY(startY + (endY - startY) * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed before the callback, so each call leaves no extra view in
                // parent.
                parent.removeView(dot);
                if (animationChange != null) {
                    animationChange.onChangeAnimation();
                }
            }
        });
        animator.start();
    }
}
