/*
 * Binds the list, the swipe layout, the count row and labels, and the detail link of
 * ChainVipShopFragment. It routes detail clicks to the fragment's no-argument onViewClicked().
 * Because the fragment binds again on each onCreateView with a kept root view, one instance of
 * this class exists per view lifetime, and unbind() must run once for each.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.eshop.R;

public class ChainVipShopFragment_ViewBinding implements Unbinder {
    private ChainVipShopFragment target;

    /**
     * Kept only so unbind() can detach the listener that references the fragment.
     */
    private View detailView;

    @UiThread
    public ChainVipShopFragment_ViewBinding(final ChainVipShopFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
        // Fails at bind time with this description if the layout has no view with the detail id or
        // the view is not a TextView.
        View view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
        target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        detailView = view;
        // The click view is ignored because the fragment's handler takes no argument. The
        // debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChainVipShopFragment target = this.target;
        // The fragment calls this from onDestroyView. A second call on the same binding throws,
        // which is why the fragment creates a new binding whenever the view is shown again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.rlNum = null;
        target.tvNum = null;
        target.tvShopName = null;
        target.tvDetail = null;

        // Removing the listener lets the fragment be released while the kept root view stays
        // alive.
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
