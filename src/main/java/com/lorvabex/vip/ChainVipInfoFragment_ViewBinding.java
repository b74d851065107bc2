/*
 * Binds the single content container of ChainVipInfoFragment and clears it again in unbind(),
 * which throws if called a second time.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ChainVipInfoFragment_ViewBinding implements Unbinder {
    private ChainVipInfoFragment target;

    @UiThread
    public ChainVipInfoFragment_ViewBinding(ChainVipInfoFragment target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChainVipInfoFragment target = this.target;
        // A missing target means unbind() already ran. The field is nulled first, so any later
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
    }
}
