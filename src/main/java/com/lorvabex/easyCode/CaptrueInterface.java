/*
 * Contract for a scanning screen: it exposes its Handler, receives each decoded ZXing Result with
 * its bitmap, and supplies its viewfinder view.
 */
package com.lorvabex.easyCode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface CaptrueInterface {
    public Handler getHandler();


    public void handleDecode(Result rawResult, Bitmap barcode);

    public ViewFinderViewInterface getViewfinderView();

}
