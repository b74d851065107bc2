/*
 * Turns a Bitmap into the one-byte-per-pixel grey image that zxing decoders read. The whole
 * conversion happens once in the constructor, and getRow and getMatrix only serve slices of that
 * array.
 */
package com.lorvabex.easyCode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * zxing luminance source over a Bitmap (an album picture): each pixel's grey level.
 */
public class BitmapLuminanceSource extends LuminanceSource {
    /**
     * Row-major, width times height bytes; index y*width + x holds the pixel at (x, y).
     */
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            // Green counts twice, and alpha is ignored. Example: r=200, g=100, b=0 gives
            // (200+200+0)/4 = 100. The maximum is 1020/4 = 255, which fits in one unsigned byte.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // The caller's buffer is reused when it is long enough; otherwise a new one is made and
        // returned.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // The internal array itself is returned, not a copy, so writes by a caller change this
        // source.
        return luminances;
    }
}
