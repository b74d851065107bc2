/*
 * Stand-in for Android-PickerView 4.1 (listener.OnOptionsSelectListener): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
