/*
 * Connects the order result activity to its layout. The constructor finds each view in the given
 * root, stores it in the activity's field, and gives the five clickable views listeners that
 * forward to onViewClicked. unbind reverses this by clearing the fields and removing the
 * listeners.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderResultActivityV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private OrderResultActivityV2 target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity
     * fields are cleared.
     */
    private View viewTitleLeftBtn;
    private View viewTitleRightBtn;
    private View viewTvScan;
    private View viewTvTable;
    private View viewTvLater;

    @UiThread
    public OrderResultActivityV2_ViewBinding(final OrderResultActivityV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or of another type, and the quoted
        // text names the field in that error.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvTableNumber = Utils.findRequiredViewAsType(source, R.id.tv_tableNumber, "field 'tvTableNumber'", TextView.class);
        // The view is found and cast in separate steps, because the same view also gets a click
        // listener.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        viewTitleLeftBtn = view;
        // ButterKnife's debouncing listener ignores a click that comes before the previous one has
        // been handled, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
        target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        viewTitleRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
        target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
        viewTvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_table, "field 'tvTable' and method 'onViewClicked'");
        target.tvTable = Utils.castView(view, R.id.tv_table, "field 'tvTable'", TextView.class);
        viewTvTable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onViewClicked'");
        target.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
        viewTvLater = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are only read or shown and hidden, so they get no listener.
        target.rlOpt = Utils.findRequiredViewAsType(source, R.id.rl_opt, "field 'rlOpt'", LinearLayout.class);
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderResultActivityV2 target = this.target;
        // Calling unbind twice throws instead of clearing bindings that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvTableNumber = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.tvScan = null;
        target.tvTable = null;
        target.tvLater = null;
        target.rlOpt = null;
        target.llTips = null;
        target.ivImage = null;

        // Removing the listeners drops their hold on the activity, since each one calls
        // target.onViewClicked.
        viewTitleLeftBtn.setOnClickListener(null);
        viewTitleLeftBtn = null;
        viewTitleRightBtn.setOnClickListener(null);
        viewTitleRightBtn = null;
        viewTvScan.setOnClickListener(null);
        viewTvScan = null;
        viewTvTable.setOnClickListener(null);
        viewTvTable = null;
        viewTvLater.setOnClickListener(null);
        viewTvLater = null;
    }
}
