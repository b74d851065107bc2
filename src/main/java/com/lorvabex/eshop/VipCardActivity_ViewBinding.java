/*
 * Connects VipCardActivity's layout views to its fields and routes its two clickable views to
 * onViewClicked. The constructor looks up each id in the source view and fails if a required view
 * is absent or has the wrong type. The back button and the pay button get debounced listeners that
 * call the same handler. unbind clears every field and listener, and it may run only once.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Created when the activity calls ButterKnife.bind(this); holds the target until unbind.
 */
public class VipCardActivity_ViewBinding implements Unbinder {
    private VipCardActivity target;

    /**
     * Kept so unbind can detach the listeners from these exact views.
     */
    private View titleLeftBtnView;
    private View tvPayView;

    @UiThread
    public VipCardActivity_ViewBinding(VipCardActivity target, View source) {
        this.target = target;

        // The description string only appears in the error raised when the view is missing.
        target.viewStatue = Utils.findRequiredView(source, R.id.view_statue, "field 'viewStatue'");
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        View view;
        // The same view becomes the titleLeftBtn field and the click target, so a lookup failure
        // names both.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftBtnView = view;
        // DebouncingOnClickListener ignores further clicks that arrive before the first one has
        // been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
        target.tvNoUse = Utils.findRequiredViewAsType(source, R.id.tv_noUse, "field 'tvNoUse'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
        target.llFour = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'llFour'", LinearLayout.class);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCardActivity target = this.target;
        // A second unbind throws, since the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.viewStatue = null;
        target.titleTextTv = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.titleRightTv = null;
        target.rlTitle = null;
        target.tvCardName = null;
        target.tvNoUse = null;
        target.tvPay = null;
        target.tvTel = null;
        target.llFour = null;
        target.ivLine = null;

        // Detaching the listeners drops the views' references back to the activity through the
        // anonymous classes.
        titleLeftBtnView.setOnClickListener(null);
        titleLeftBtnView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
