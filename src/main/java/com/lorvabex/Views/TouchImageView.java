/*
 * ImageView drawn through its own matrix. fit centers the whole image in the view and resets
 * scale, and the gesture callbacks post scale and translate changes onto that matrix. scale holds
 * the zoom relative to the fitted size, kept between 1 and MAX_SCALE, and keepInside corrects the
 * position after each zoom or drag. onTouchEvent feeds every event to both detectors and lets a
 * parent intercept only while the image is not zoomed.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图：双指缩放、双击放大/还原、放大后可拖动，单击仍是普通点击
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image; 1 means fitted.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Performs a normal click, because onTouchEvent consumes every event. A confirmed
                // single tap is one not followed by a second tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale makes the target 1, which refits. Otherwise
                // it zooms to 2.5 around the tapped point.
                zoom(scale > 1f ? 1f / scale : 2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags move the image only while zoomed. The distances are negated because they
                // are reported as old position minus new.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * 图片等比居中铺满控件，缩放还原为 1
     */
    private void fit() {
        Drawable d = getDrawable();
        // matrix can be null when the ImageView constructor sets a drawable from attributes, since
        // field initializers here run only after the super constructor returns. Zero sizes are
        // skipped because nothing can be mapped yet.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Maps the drawable's bounds into the view's bounds, preserving aspect ratio and
        // centering.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the result to [1, 4]. For example, scale 2 and factor 3 give 6, capped to 4, so
        // the matrix scales by 4 / 2 = 2 around the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Reaching 1 refits instead of scaling, which also drops any leftover pan offset.
        if (target == 1f) {
            fit();
            return;
        }
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        keepInside();
    }

    /**
     * 放大后不留白边；比控件小的方向居中
     */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // An image no wider than the view is centered; otherwise a gap on either side is closed.
        // E.g. view 1000 and image from 50 to 2550 give dx -50. The vertical case mirrors this.
        float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, a parent such as a pager may not intercept, so drags pan the image. At
            // scale 1 the parent can take swipes.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }
}
