/*
 * Stand-in for Android-PickerView 4.1 (view.BasePickerView): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A bottom dialog: cancel, title and confirm over a row of number pickers.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(options.context);
        bar.addView(text(options.textContentCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView title = text(options.textContentTitle, null);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text(options.textContentConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        }));
        root.addView(bar);
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(String text, View.OnClickListener listener) {
        TextView view = new TextView(mPickerOptions.context);
        view.setText(text);
        view.setPadding(30, 30, 30, 30);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Adds a wheel of min..max, with its label after it.
     */
    protected NumberPicker addWheel(int min, int max, String label) {
        // This stub uses the platform NumberPicker for each wheel, where the library draws its own
        // wheel views.
        NumberPicker picker = new NumberPicker(mPickerOptions.context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        wheels.addView(picker);
        if (label != null && label.length() > 0) {
            TextView labelView = new TextView(mPickerOptions.context);
            labelView.setText(label);
            wheels.addView(labelView);
        }
        return picker;
    }

    /** Called by the confirm button, before the dialog closes. */
    protected abstract void onSubmit();

    public void show() {
        dialog.show();
    }

    /**
     * Private in this stub, so callers cannot close the picker themselves; the library's dismiss()
     * is public.
     */
    private void dismiss() {
        dialog.dismiss();
    }
}
