/*
 * Connects BeautyDialog's four @BindView fields to views in an inflated layout and clears them
 * again in unbind. The constructor needs a source view that contains every listed id, and unbind
 * can run only once.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class BeautyDialog_ViewBinding implements Unbinder {
    private BeautyDialog target;

    @UiThread
    public BeautyDialog_ViewBinding(BeautyDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.seekbarThird = Utils.findRequiredViewAsType(source, R.id.seekbarThird, "field 'seekbarThird'", SeekBar.class);
        target.tvSeekbarValue = Utils.findRequiredViewAsType(source, R.id.tvSeekbarValue, "field 'tvSeekbarValue'", TextView.class);
        target.recordLayoutSeekbar = Utils.findRequiredViewAsType(source, R.id.record_layout_seekbar, "field 'recordLayoutSeekbar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyDialog target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.seekbarThird = null;
        target.tvSeekbarValue = null;
        target.recordLayoutSeekbar = null;
    }
}
