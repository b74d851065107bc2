/*
 * Stand-in for Android-PickerView 4.1 (configure.PickerOptions): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What the builders collect and the picker views read.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public boolean cyclic1;
    public boolean cyclic2;
    public int option1;
    public int option2;
    public boolean cancelable = true;
    public boolean linkage = true;
    public boolean isRestoreItem;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
