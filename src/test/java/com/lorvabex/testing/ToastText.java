package com.lorvabex.testing;

import android.widget.Toast;

import com.lorvabex.eshop.R;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, also of ToastUtils' toasts, which carry it in their own view (tv_toast). */
public final class ToastText {
    private ToastText() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.valueOf(((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText());
    }
}
