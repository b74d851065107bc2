/*
 * Connects the recharge-card activity's annotated fields and back button to views in its layout.
 * The constructor looks up each required view and throws if an id is missing or has the wrong
 * type. It also wires the back button to target.onClick through a debouncing listener that ignores
 * rapid repeat taps. unbind clears those references and the listener so the views no longer point
 * back at the activity.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipRechargeCardRightsActivity_ViewBinding implements Unbinder {
    private VipRechargeCardRightsActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View titleLeftBtn;

    @UiThread
    public VipRechargeCardRightsActivity_ViewBinding(VipRechargeCardRightsActivity target, View source) {
        this.target = target;

        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
        titleLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipRechargeCardRightsActivity target = this.target;
        // A second unbind is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextTv = null;
        target.rvContent = null;

        titleLeftBtn.setOnClickListener(null);
        titleLeftBtn = null;
    }
}
