package com.lorvabex.eshop.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图转换
 */
public class BitmapUtils {

    /**
     * Compresses the bitmap to PNG bytes (WXMediaMessage.thumbData); with needRecycle the bitmap
     * is recycled afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
