/*
 * Cuts the centered square from an image, draws it as a circle, and strokes a ring of the border
 * color on top, as a Glide transformation. The border width is given in dp and converted to pixels
 * once. getId includes width and color, so Glide caches each variant separately.
 */
package com.lorvabex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形头像，外面一圈边框（默认 1dp 白色）
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransformWithBorder(Context context) {
        this(context, 1, Color.WHITE);
    }

    public GlideCircleTransformWithBorder(Context context, int borderWidthDp, int borderColor) {
        super(context);
        // Uses the system display density, so 1 dp at density 3 is 3 px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidthDp;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A 400x300 source gives a 300 square taken from x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a bitmap of that size from Glide's pool when one is available; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        // The image circle shrinks by the border width, so size 300 with border 3 gives radius
        // 147.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        // A zero width skips the ring.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so radius r - width/2 (148.5 here) with width 3
            // covers 147 to 150: the ring fills the gap exactly, inside the bitmap edge.
            canvas.drawCircle(r, r, r - borderWidth / 2, border);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + borderWidth + borderColor;
    }
}
