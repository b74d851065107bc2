/*
 * Taps drop-down entries by their text. pick takes the popup Robolectric saw shown last and, for
 * each name, has tap search its content views depth-first for a matching ListView item.
 */
package com.lorvabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

/** Picks entries by their text in the drop-down a screen showed last (the filter bars' lists). */
public final class Popups {
    private Popups() {
    }

    /** Taps each name in turn, in whichever list of the drop-down shows it. */
    public static void pick(String... names) {
        // A popup that was shown and then dismissed is still the latest one, so isShowing is
        // checked as well.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no drop-down is showing");
        for (String name : names) {
            if (!tap(popup.getContentView(), name)) throw new AssertionError("not in the drop-down: " + name);
            // Runs the work the click posted, so a list this pick refilled is the one searched for
            // the next name.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean tap(View view, String name) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // Matching is exact on String.valueOf of the item. The tap returns
                    // performItemClick's result, which is false when the list has no item click
                    // listener, and pick then reports the name as missing.
                    return list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        // Leaf views, and ListViews without the name, end the search here; a ListView's own
        // children are never searched.
        return false;
    }
}
