/*
 * Binds CreatingDialog's loading image, loading text and root ConstraintLayout from a layout, and
 * nulls them again in unbind. No click handling is set up, so unbind only clears fields, and a
 * second unbind throws because target is cleared on the first.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CreatingDialog_ViewBinding implements Unbinder {
    private CreatingDialog target;

    @UiThread
    public CreatingDialog_ViewBinding(CreatingDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type.
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLoading = null;
        target.tvLoading = null;
        target.clRoot = null;
    }
}
