/*
 * Wraps Glide loads that share the application context, a placeholder/error image and result disk
 * caching, some with round-corner or circle transforms. It also turns views and bitmaps into other
 * forms: a ScrollView snapshot, a JPEG file, or PNG bytes. The methods keep no state, and their
 * results can be combined, e.g. shotScrollView then bitMap2File.
 */
package com.lorvabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（Glide）与图片处理
 */
public class ImageUtils {

    /**
     * Glide is bound to the application context, so loads follow the application's lifecycle
     * rather than any one screen's.
     */
    private static Context context() {
        return BaseApplication.getAppContext();
    }

    public static void setImageUrl(String url, ImageView imageView) {
        setImageUrl(url, imageView, R.mipmap.img);
    }

    public static void setImageUrl(String url, ImageView imageView, int defaultRes) {
        Glide.with(context()).load(url).placeholder(defaultRes).error(defaultRes)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void CreateImageRound(String url, ImageView imageView) {
        Glide.with(context()).load(url).placeholder(R.mipmap.img).error(R.mipmap.img)
                .transform(new GlideRoundTransform(context(), 5))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void CreateImageCircle(String url, ImageView imageView) {
        Glide.with(context()).load(url).placeholder(R.mipmap.img_pic).error(R.mipmap.img_pic)
                .transform(new CircleTransform(context()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 可缩放的大图
     */
    public static void setTouchImageView(String url, ImageView imageView, int defaultRes) {
        // Unlike the other loads, this one sets no disk cache strategy and uses fitCenter, so the
        // whole image stays visible.
        Glide.with(context()).load(url).placeholder(defaultRes).error(defaultRes)
                .fitCenter().into(imageView);
    }

    /**
     * 截取 ScrollView 的全部内容
     */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        // The bitmap height is the sum of the children's heights, not the visible height, so
        // content scrolled off screen is captured too.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Returns null before layout has happened, since createBitmap rejects a zero width or
        // height.
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is filled first so transparent parts of the content come out white.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到应用的图片目录，返回文件，失败时为 null
     */
    public static File bitMap2File(Bitmap bitmap) {
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        File dir = context().getExternalFilesDir("share");
        if (dir == null) {
            dir = new File(context().getFilesDir(), "share");
        }
        dir.mkdirs();
        // The timestamp in the name makes each save a new file instead of overwriting an earlier
        // one.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality. Try-with-resources closes the stream on
            // both the success and failure paths.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtils.e("图片保存失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 转成 PNG 字节（微信分享的缩略图）
     */
    public static byte[] BmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bitmap is recycled only after compress has read it; with needRecycle true the caller
        // must not use it again.
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
