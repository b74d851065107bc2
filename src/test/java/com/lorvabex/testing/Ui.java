package com.lorvabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the user sees: the app's toasts (a custom view) and the main screen. */
public final class Ui {
    private Ui() {
    }

    /** The text of the toast shown last in this test, or null. ToastUtils shows its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** MainActivity as the user has it after allowing location, so the home asks nothing more. */
    public static MainActivity openMain(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
