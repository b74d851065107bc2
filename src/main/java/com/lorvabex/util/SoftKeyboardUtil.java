/*
 * Hides the soft keyboard by handing the activity to OsUtil.closeKeyboard.
 */
package com.lorvabex.util;

import android.app.Activity;

public class SoftKeyboardUtil {

    public static void hideSoftKeyboard(Activity activity) {
        OsUtil.closeKeyboard(activity);
    }
}
