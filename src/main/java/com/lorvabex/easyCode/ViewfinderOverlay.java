/*
 * Defines an overlay on the scan preview that can set or clear a result bitmap and take ZXing
 * ResultPoint objects one at a time.
 */
package com.lorvabex.easyCode;

import android.graphics.Bitmap;

import com.google.zxing.ResultPoint;

/**
 * 扫码预览上的取景框：显示解码结果图、收集可能的定位点
 */
public interface ViewfinderOverlay {

    void clearResultBitmap();

    void setResultBitmap(Bitmap resultBitmap);

    void addPossibleResultPoint(ResultPoint point);
}
