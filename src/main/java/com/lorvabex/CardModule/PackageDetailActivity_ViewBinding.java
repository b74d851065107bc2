/*
 * Binds PackageDetailActivity's title bar, list and refresh layout by id, and routes clicks on the
 * left title button to target.onViewClicked(). The constructor does all the lookups and casts, so
 * each id must exist in the inflated layout. unbind() reverses this once: it clears the target's
 * view fields and detaches the click listener.
 */
package com.lorvabex.CardModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PackageDetailActivity_ViewBinding implements Unbinder {
    private PackageDetailActivity target;

    /**
     * Kept only so unbind() can remove the click listener it set on this view.
     */
    private View titleLeftBtnView;

    @UiThread
    public PackageDetailActivity_ViewBinding(final PackageDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting the given description, if the id is missing from
        // source, so a layout mismatch fails here rather than later.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftBtnView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another, so a
        // quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageDetailActivity target = this.target;
        // A nulled target marks the binding as released, so a second unbind() fails loudly instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeftBtn = null;
        target.titleTextTv = null;
        target.rvContent = null;
        target.srlContent = null;

        titleLeftBtnView.setOnClickListener(null);
        titleLeftBtnView = null;
    }
}
