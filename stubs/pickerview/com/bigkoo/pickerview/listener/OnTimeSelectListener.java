/*
 * Stand-in for Android-PickerView 4.1 (listener.OnTimeSelectListener): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
