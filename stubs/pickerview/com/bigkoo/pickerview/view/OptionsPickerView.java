/*
 * Stand-in for Android-PickerView 4.1 (view.OptionsPickerView): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Two linked wheels: the second shows the items of the group picked in the first. Items are shown
 * by their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /**
     * This stub offers only the two-list form; the library also takes a single list or a third
     * level of lists.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        wheels.removeAllViews();
        wheel1 = addWheel(0, 0, null);
        wheel2 = options2Items == null ? null : addWheel(0, 0, null);
        fill(wheel1, options1Items, mPickerOptions.option1, mPickerOptions.cyclic1);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(mPickerOptions.isRestoreItem ? 0 : wheel2.getValue());
            }
        });
        fillSecond(mPickerOptions.option2);
    }

    private void fillSecond(int selected) {
        if (wheel2 != null) {
            int group = mPickerOptions.linkage ? wheel1.getValue() : 0;
            fill(wheel2, group < options2Items.size() ? options2Items.get(group) : null, selected, mPickerOptions.cyclic2);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(selected, texts.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    protected void onSubmit() {
        if (options1Items == null || options1Items.isEmpty() || mPickerOptions.optionsSelectListener == null) {
            return;
        }
        // This stub always passes 0 for options3 and a null View; the library passes the third
        // wheel's index and the view given to show(View).
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, null);
    }
}
