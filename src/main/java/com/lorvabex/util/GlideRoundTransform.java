/*
 * Center-crops the image to the requested size and redraws it with rounded corners, as a Glide
 * transformation. The radius is given in dp and converted to pixels with the system density. getId
 * adds the rounded radius, so Glide caches each radius separately.
 */
package com.lorvabex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角图片：先居中裁剪，再切成 dp 大小的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scales the image to fill outWidth by outHeight and trims the overflow, drawing into the
        // pooled bitmap when one is supplied.
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        // A second pooled bitmap of the cropped size receives the rounded drawing; a new one is
        // allocated when the pool has none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The image shows only inside the rounded rectangle, whose corner radius is the converted
        // dp value; for example, 4 dp at density 2.75 is 11 px.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded for the key, so 11.0 px gives the class name followed by 11.
        return getClass().getName() + Math.round(radius);
    }
}
