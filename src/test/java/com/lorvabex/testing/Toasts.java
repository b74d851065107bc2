package com.lorvabex.testing;

import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, also when it is the app's own toast view (util.ToastUtils). */
public final class Toasts {
    private Toasts() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : toast.getView() == null ? null : AppTestCase.texts(toast.getView()).trim();
    }
}
