/*
 * Rotates its view one full turn about the view's center, and recomputes the pivot whenever it is
 * initialized for a view. getCustomRotateAnim lazily creates one shared instance.
 */
package com.lorvabex.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 View 中心旋转一整圈的动画；时长、重复次数和插值器由调用方设置
 */
public class CustomRotateAnim extends Animation {

    private static CustomRotateAnim rotateAnim;

    private float pivotX;
    private float pivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        if (rotateAnim == null) {
            rotateAnim = new CustomRotateAnim();
        }
        return rotateAnim;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half the animated view's size, so a 96x48 view turns about (48, 24).
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle grows linearly with interpolated time: 0.25 gives 90 degrees and 1 gives a
        // full 360.
        t.getMatrix().setRotate(360f * interpolatedTime, pivotX, pivotY);
    }
}
