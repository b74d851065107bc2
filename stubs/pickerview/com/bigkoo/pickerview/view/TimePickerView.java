/*
 * Stand-in for Android-PickerView 4.1 (view.TimePickerView): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * One wheel per shown field (year, month, day, hour, minute, second); confirm hands the picked
 * date, kept within the range, to OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        // Only the years are limited by startDate and endDate in this stub, so months and days at
        // the range's ends are not held back as the library holds them; onSubmit clamps the result
        // instead.
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                pickers[i] = addWheel(min[i], max[i], options.labels[i]);
                pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickers[2].setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (pickers[2] != null) {
            for (int i = 0; i < 2; i++) {
                if (pickers[i] != null) {
                    pickers[i].setOnValueChangedListener(monthLength);
                }
            }
            monthLength.onValueChange(pickers[2], 0, 0);
        }
    }

    /** The date on the wheels; hidden fields keep the start date's values. */
    private Calendar picked() {
        Calendar calendar = (Calendar) date.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) {
                calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    @Override
    protected void onSubmit() {
        Calendar calendar = picked();
        if (mPickerOptions.startDate != null && calendar.before(mPickerOptions.startDate)) {
            calendar = mPickerOptions.startDate;
        } else if (mPickerOptions.endDate != null && calendar.after(mPickerOptions.endDate)) {
            calendar = mPickerOptions.endDate;
        }
        if (mPickerOptions.timeSelectListener != null) {
            // The View is always null in this stub; the library passes the view given to
            // show(View).
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}
