/*
 * Connects VipPaySuccessActivity's fields and click handler to its layout, and later undoes that.
 * Three clickable views get a DebouncingOnClickListener that forwards to onViewClicked, plus a
 * private reference kept for unbind. The other views are only looked up and assigned. unbind may
 * run once, and a second call throws IllegalStateException.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipPaySuccessActivity_ViewBinding implements Unbinder {
    private VipPaySuccessActivity target;

    /**
     * Kept so unbind can detach the listeners after the activity's fields are nulled.
     */
    private View tvUseView;
    private View ivBackView;
    private View rlSameCityView;

    /**
     * Runs on the main thread. A missing id or a wrong view class makes the lookup throw
     * IllegalStateException, so the layout must contain every bound id with the declared type.
     */
    @UiThread
    public VipPaySuccessActivity_ViewBinding(final VipPaySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvLeftTimes = Utils.findRequiredViewAsType(source, R.id.tv_leftTimes, "field 'tvLeftTimes'", TextView.class);
        // Each clickable view is found once, cast to its field type, stored for unbind, and only
        // then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'onViewClicked'");
        target.tvUse = Utils.castView(view, R.id.tv_use, "field 'tvUse'", TextView.class);
        tvUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
        // rl_special is only shown or hidden by the activity, so it is bound without a listener.
        target.rl_special = Utils.findRequiredViewAsType(source, R.id.rl_special, "field 'rl_special'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_sameCity, "field 'rl_sameCity' and method 'onViewClicked'");
        target.rl_sameCity = Utils.castView(view, R.id.rl_sameCity, "field 'rl_sameCity'", RelativeLayout.class);
        rlSameCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                target.onViewClicked(p2);
            }
        });
    }

    /**
     * target is copied and nulled before clearing, so a repeated call fails at once instead of
     * touching fields that are already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        VipPaySuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShopName = null;
        target.tvEndDate = null;
        target.tvPrice = null;
        target.tvLeftTimes = null;
        target.tvUse = null;
        target.ivBack = null;
        target.rl_special = null;
        target.rl_sameCity = null;

        // Removing each listener drops the reference the view holds back to the activity.
        tvUseView.setOnClickListener(null);
        tvUseView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlSameCityView.setOnClickListener(null);
        rlSameCityView = null;
    }
}
