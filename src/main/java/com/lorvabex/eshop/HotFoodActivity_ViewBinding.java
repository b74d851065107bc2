/*
 * ButterKnife binder for HotFoodActivity. The constructor looks up each required view in source,
 * casts it, and writes it into the activity's fields. It also gives the close, go and go-fail
 * views debounced click listeners that call onViewClicked. unbind() reverses all of this and may
 * be called only once per binder.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.Views.timedown.TimeDownViewV2;

/**
 * Binds the view fields of HotFoodActivity and routes the close, go and go-fail views to
 * onViewClicked. unbind() releases everything.
 */
public class HotFoodActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind(), which clears it first so that a second unbind() fails.
     */
    private HotFoodActivity target;
    /**
     * The three clickable views are kept so unbind() can detach their listeners.
     */
    private View closeView;
    private View goView;
    private View goFailView;

    /**
     * Each lookup names the field and method it serves, so a missing or wrongly typed view fails
     * with a message naming them. Fields assigned before a failing lookup stay assigned.
     */
    @UiThread
    public HotFoodActivity_ViewBinding(final HotFoodActivity target, View source) {
        this.target = target;


        View closeView = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(closeView, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.closeView = closeView;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap on close reaches onViewClicked once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handling are looked up and cast in one step.
        target.ivFood = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'ivFood'", ImageView.class);
        target.ivCover1 = Utils.findRequiredViewAsType(source, R.id.iv_cover1, "field 'ivCover1'", ImageView.class);
        target.ivCover2 = Utils.findRequiredViewAsType(source, R.id.iv_cover2, "field 'ivCover2'", ImageView.class);
        target.ivCover3 = Utils.findRequiredViewAsType(source, R.id.iv_cover3, "field 'ivCover3'", ImageView.class);
        target.ivCover4 = Utils.findRequiredViewAsType(source, R.id.iv_cover4, "field 'ivCover4'", ImageView.class);

        // Same pattern as the close view: the view is cast into the field, kept for unbind(), and
        // given a listener.
        View goView = Utils.findRequiredView(source, R.id.tv_status_go, "field 'tvStatusGo' and method 'onViewClicked'");
        target.tvStatusGo = Utils.castView(goView, R.id.tv_status_go, "field 'tvStatusGo'", TextView.class);
        this.goView = goView;
        goView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.clStatus = Utils.findRequiredViewAsType(source, R.id.cl_status, "field 'clStatus'", ConstraintLayout.class);
        target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
        target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
        target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
        target.timeStatus = Utils.findRequiredViewAsType(source, R.id.time_status, "field 'timeStatus'", TimeDownViewV2.class);
        target.tvStatusCount = Utils.findRequiredViewAsType(source, R.id.tv_status_count, "field 'tvStatusCount'", TextView.class);
        target.tvStatusSuccessTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_success_title, "field 'tvStatusSuccessTitle'", TextView.class);
        target.tvStatusSuccessContent = Utils.findRequiredViewAsType(source, R.id.tv_status_success_content, "field 'tvStatusSuccessContent'", TextView.class);
        target.clStatusSuccess = Utils.findRequiredViewAsType(source, R.id.cl_status_success, "field 'clStatusSuccess'", ConstraintLayout.class);
        target.tvStatusFailTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_fail_title, "field 'tvStatusFailTitle'", TextView.class);
        target.tvStatusFailCount = Utils.findRequiredViewAsType(source, R.id.tv_status_fail_count, "field 'tvStatusFailCount'", TextView.class);


        // The go-fail view is wired to onViewClicked like the other two clickable views.
        View goFailView = Utils.findRequiredView(source, R.id.tv_status_go_fail, "field 'tvStatusGoFail' and method 'onViewClicked'");
        target.tvStatusGoFail = Utils.castView(goFailView, R.id.tv_status_go_fail, "field 'tvStatusGoFail'", TextView.class);
        this.goFailView = goFailView;
        goFailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.clStatusFail = Utils.findRequiredViewAsType(source, R.id.cl_status_fail, "field 'clStatusFail'", ConstraintLayout.class);
    }

    /**
     * Nulls all twenty view fields so the activity no longer references the layout. It then
     * detaches the three click listeners, which capture the activity as final and would otherwise
     * keep calling it.
     */
    @Override
    @CallSuper
    public void unbind() {
        HotFoodActivity target = this.target;
        // A second call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.ivFood = null;
        target.ivCover1 = null;
        target.ivCover2 = null;
        target.ivCover3 = null;
        target.ivCover4 = null;
        target.tvStatusGo = null;
        target.clStatus = null;
        target.llInvite = null;
        target.srlContent = null;
        target.tvStatusTitle = null;
        target.timeStatus = null;
        target.tvStatusCount = null;
        target.tvStatusSuccessTitle = null;
        target.tvStatusSuccessContent = null;
        target.clStatusSuccess = null;
        target.tvStatusFailTitle = null;
        target.tvStatusFailCount = null;
        target.tvStatusGoFail = null;
        target.clStatusFail = null;

        // The saved views are used here after the target's fields are already null, which is why
        // they are kept in this binder.
        closeView.setOnClickListener(null);
        closeView = null;
        goView.setOnClickListener(null);
        goView = null;
        goFailView.setOnClickListener(null);
        goFailView = null;
    }
}
