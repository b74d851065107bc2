/*
 * Binds the shop activity's views for ButterKnife. The constructor looks up each view by id and
 * assigns it to the activity's package-visible fields. It also attaches debounced click listeners
 * to the title's left button and to tv_back, and both call the activity's onClick. unbind nulls
 * the fields and detaches both listeners. Because target is cleared first, a second call throws.
 */
package com.lorvabex.bshweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class BshShopActivity_ViewBinding implements Unbinder {
    private BshShopActivity target;

    @UiThread
    public BshShopActivity_ViewBinding(BshShopActivity target, View source) {
        this.target = target;

        target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
        target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
        target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
        View view;
        // The description names both the field and the method, and appears in the exception if the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
        target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        titleLeftView = view;
        // Debounced, so a repeat click arriving before the previous one is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
        // tv_back has no field in the activity. Its view is kept only here, in backView, so unbind
        // can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BshShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHomeSearchIcon = null;
        target.vSearchBg = null;
        target.titleTextTv = null;
        target.titleLeftBtn = null;
        target.titleRightBtn = null;
        target.titleRightTv = null;
        target.wvContent = null;

        // Once the activity's fields are nulled, these held views are the only way left to reach
        // the listeners, so the listeners are removed through them.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    private View titleLeftView;
    private View backView;
}
