/*
 * Binds WxLoginActivity's views from a root view and sends clicks on six of them to the activity's
 * onClick, then undoes all of it in unbind. The constructor looks up each view by id, failing when
 * a required view is missing or has the wrong type. It keeps the clickable views so unbind can
 * detach their listeners. Each listener is a DebouncingOnClickListener, so a burst of repeated
 * taps reaches onClick only once.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WxLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    private WxLoginActivity target;

    /**
     * These six references exist only so unbind can remove the click listeners installed on the
     * same views.
     */
    private View viewIvBack;
    private View viewClWx;
    private View viewTvLoginOther;
    private View viewTvAgreement;
    private View viewTvPrivacy;
    private View viewLlSelect;

    @UiThread
    public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message when the id is not found or the
        // cast fails, naming both the field and the handler that needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // v1, v2, noUse, tvNouse and ivCheck get no listener because onClick does not list their
        // ids.
        target.v1 = Utils.findRequiredViewAsType(source, R.id.v_1, "field 'v1'", ImageView.class);
        target.v2 = Utils.findRequiredViewAsType(source, R.id.v_2, "field 'v2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_wx, "field 'clWx' and method 'onClick'");
        target.clWx = Utils.castView(view, R.id.cl_wx, "field 'clWx'", ConstraintLayout.class);
        viewClWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_other, "field 'tvLoginOther' and method 'onClick'");
        target.tvLoginOther = Utils.castView(view, R.id.tv_login_other, "field 'tvLoginOther'", TextView.class);
        viewTvLoginOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.noUse = Utils.findRequiredViewAsType(source, R.id.noUse, "field 'noUse'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        viewTvAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNouse = Utils.findRequiredViewAsType(source, R.id.tv_nouse, "field 'tvNouse'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
        target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        viewTvPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onClick'");
        target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
        viewLlSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WxLoginActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields leaves the activity with no view references after unbind.
        target.ivBack = null;
        target.v1 = null;
        target.v2 = null;
        target.clWx = null;
        target.tvLoginOther = null;
        target.noUse = null;
        target.tvAgreement = null;
        target.tvNouse = null;
        target.tvPrivacy = null;
        target.llSelect = null;
        target.ivCheck = null;

        // Listeners are detached so the views stop holding the anonymous classes, each of which
        // captures the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewClWx.setOnClickListener(null);
        viewClWx = null;
        viewTvLoginOther.setOnClickListener(null);
        viewTvLoginOther = null;
        viewTvAgreement.setOnClickListener(null);
        viewTvAgreement = null;
        viewTvPrivacy.setOnClickListener(null);
        viewTvPrivacy = null;
        viewLlSelect.setOnClickListener(null);
        viewLlSelect = null;
    }
}
