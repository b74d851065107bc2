/*
 * Stand-in for Android-PickerView 3.x (TimePickerView): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * The 3.x form of the time picker, used by one screen; it runs on the 4.1 picker.
 */
public class TimePickerView {
    private final com.bigkoo.pickerview.view.TimePickerView picker;

    private TimePickerView(com.bigkoo.pickerview.view.TimePickerView picker) {
        this.picker = picker;
    }

    public void show() {
        picker.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * The colour, size and placement setters only affect looks that this stand-in does not draw.
     */
    public static class Builder {
        private final TimePickerBuilder builder;

        public Builder(Context context, final OnTimeSelectListener listener) {
            builder = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    listener.onTimeSelect(date, v);
                }
            });
        }

        public Builder setType(boolean[] type) {
            builder.setType(type);
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            builder.setLabel(year, month, day, hours, mins, seconds);
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            return this;
        }

        public Builder setDate(Calendar date) {
            builder.setDate(date);
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            builder.setRangDate(startDate, endDate);
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(builder.build());
        }
    }
}
