/*
 * Renders text as a QR code bitmap with ZXing.
 */
package com.lorvabex.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

    /**
     * Encodes content as a black-on-white QR code of width x height pixels with a one-module
     * margin; null for empty content or a size below 1.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (Utility.isEmpty(content) || width < 1 || height < 1) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 is set so non-ASCII text such as Chinese is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The loop below reads the matrix over width x height, the size requested from the
            // encoder.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: pixel (x, y) of a 200-wide code goes to index
                    // y * 200 + x, the layout setPixels expects with stride width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
