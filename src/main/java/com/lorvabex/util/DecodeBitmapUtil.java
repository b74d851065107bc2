/*
 * Loads a bitmap from an http(s) address or a local file path off the main thread, and hands it
 * back on the main thread. Each request gets one callback: onSuccess with the bitmap, or onFail
 * with a message. drawableBitmapOnWhiteBg flattens a bitmap onto white.
 */
package com.lorvabex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取本地或网络图片（分享的缩略图）
 */
public class DecodeBitmapUtil {

    public interface GenBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail(String msg);
    }

    /**
     * 在后台线程读取图片，结果回到主线程
     */
    public static void GetLocalOrNetBitmap(final String url, final GenBitmapListener listener) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread wherever this is called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Downloading and decoding run on the ThreadManager pool.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    if (Utility.isEmpty(url)) {
                        error = "图片地址为空";
                    } else if (url.startsWith("http")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            // Connecting and reading each give up after 10 seconds, and a timeout
                            // lands in the catch as onFail.
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(10000);
                            InputStream in = connection.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                // The stream and the connection are closed in nested finally
                                // blocks, so they are released even if decoding throws.
                                in.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                    // The decoders return null for unreadable data rather than throwing, so that
                    // case gets its own message.
                    if (bitmap == null && error == null) {
                        error = "图片解析失败";
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" before it
                    // reaches the listener.
                    error = String.valueOf(e.getMessage());
                }
                final Bitmap result = bitmap;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 把（可能透明的）图片画在白色底上
     */
    public static Bitmap drawableBitmapOnWhiteBg(Bitmap bitmap) {
        // The result matches the source size in ARGB_8888; the source bitmap is only read, not
        // changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill comes first and the source is drawn over it at the origin, so transparent
        // pixels end up white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
