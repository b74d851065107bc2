/*
 * Contract for the scanner overlay: show a preview bitmap, redraw the viewfinder, and collect
 * candidate ZXing result points.
 */
package com.lorvabex.easyCode;

import android.graphics.Bitmap;

import com.google.zxing.ResultPoint;

public interface ViewFinderViewInterface {
	
	void showPreView(Bitmap bitmap);

	void drawViewfinder();

	void addPossibleResultPoint(ResultPoint point);

}
