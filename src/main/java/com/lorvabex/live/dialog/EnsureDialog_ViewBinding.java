/*
 * Binds EnsureDialog's cancel and ok buttons, its root FrameLayout and its content text, and sends
 * clicks from both buttons to the target's onClick(View). It follows the same pattern as the
 * close-live binding, plus a tvContent field that is looked up by type and gets no listener.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class EnsureDialog_ViewBinding implements Unbinder {
    private EnsureDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public EnsureDialog_ViewBinding(final EnsureDialog target, View source) {
        this.target = target;

        View view;
        // The view is found first and then cast, so the same instance is both stored in cancelView
        // and assigned to tvCancel.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // Rapid repeat taps are filtered before onClick, and the target tells cancel from ok by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", FrameLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnsureDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvOk = null;
        target.clRoot = null;
        target.tvContent = null;

        // Listeners are cleared after the target fields, through the views kept in cancelView and
        // okView, because the target fields are already null.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
