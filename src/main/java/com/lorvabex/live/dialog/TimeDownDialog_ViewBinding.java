/*
 * Binds the countdown text and the root layout of the countdown dialog to its fields and clears
 * them in unbind; there are no click handlers to attach.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class TimeDownDialog_ViewBinding implements Unbinder {
    private TimeDownDialog target;

    @UiThread
    public TimeDownDialog_ViewBinding(TimeDownDialog timeDownDialog, View source) {
        this.target = timeDownDialog;
        // Throws if either id is missing from the inflated layout.
        timeDownDialog.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        timeDownDialog.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDownDialog timeDownDialog = this.target;
        // The first unbind nulls target, so a second call throws.
        if (timeDownDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            timeDownDialog.tvTime = null;
            timeDownDialog.clRoot = null;
        }
    }
}
