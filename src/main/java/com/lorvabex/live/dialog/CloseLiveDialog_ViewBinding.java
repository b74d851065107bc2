/*
 * Links CloseLiveDialog's cancel and ok text views and its root FrameLayout to a layout, and
 * routes clicks on both buttons into the target's single onClick(View). The two clicked views are
 * kept in fields of their own so that unbind can still detach their listeners after it has nulled
 * the target's fields.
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

public class CloseLiveDialog_ViewBinding implements Unbinder {
    private CloseLiveDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public CloseLiveDialog_ViewBinding(final CloseLiveDialog target, View source) {
        this.target = target;

        View view;
        // Lookup and type check are separate steps here, so the same view can be stored in the
        // field and also given a click listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, then forwards to onClick. The target tells the buttons apart by view
        // id.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        CloseLiveDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvOk = null;
        target.clRoot = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // reference target.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
