/*
 * Adapts ZXing's ResultPointCallback to a ViewFinderViewInterface. Each candidate point the
 * decoder reports is passed unchanged to addPossibleResultPoint, so the overlay can mark it while
 * scanning continues.
 */
package com.lorvabex.easyCode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * A ResultPointCallback to update the state of the ViewfinderView.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
	
	private final ViewFinderViewInterface viewfinderView;
	
	public ViewfinderResultPointCallback(ViewFinderViewInterface viewfinderView) {
		this.viewfinderView = viewfinderView;
	}
	
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
