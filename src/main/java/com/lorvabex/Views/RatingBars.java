/*
 * Draws five stars with a Path and fills them in proportion to starCount, so a fraction shows as a
 * partly filled star. Each star is drawn grey, then redrawn orange inside a clip as wide as its
 * filled share. Touches set a whole number of stars, and only while the view is clickable.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五颗星的评分条，可显示半颗星；可点击时点哪颗星就评几分
 */
public class RatingBars extends View {
    private static final int COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * 12dp per star and 3dp between stars; five stars and four gaps make the view 72dp wide plus
     * padding.
     */
    private final float starSize;
    private final float gap;
    private float starCount;

    public RatingBars(Context context) {
        this(context, null);
    }

    public RatingBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 12 * density;
        gap = 3 * density;
        emptyPaint.setColor(Color.parseColor("#E5E5E5"));
        fullPaint.setColor(Color.parseColor("#FE5615"));
    }

    /**
     * 设置星数（0-5，可带半颗）
     */
    public void setStar(float count) {
        // Clamped to 0 to 5, so -1 shows no stars and 7 shows all five.
        starCount = Math.max(0, Math.min(COUNT, count));
        invalidate();
    }

    public float getStar() {
        return starCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (COUNT * starSize + (COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + gap);
            buildStar(left, getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            // Share of star i to fill: with 3.5 stars, stars 0 to 2 fill fully, star 3 fills half
            // and star 4 stays grey.
            float fill = Math.max(0, Math.min(1, starCount - i));
            if (fill > 0) {
                // save and restore limit the clip to this one star.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        star.reset();
        float r = starSize / 2;
        float cx = left + r;
        float cy = top + r;
        // Ten points, 36 degrees apart and starting straight up, alternate between the outer
        // radius and 0.4 of it; y is subtracted because screen y grows downward.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy - radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // When the view is not clickable, returning false passes the touch on to the parent.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the touch to a star slot: at density 1 with no padding, x = 40 gives 40 / 15 =
            // 2, so three stars; a touch past the last star is clamped to 5 by setStar.
            int index = (int) ((event.getX() - getPaddingLeft()) / (starSize + gap));
            setStar(index + 1);
            performClick();
        }
        // Returning true for ACTION_DOWN is what lets the later ACTION_UP arrive here.
        return true;
    }
}
