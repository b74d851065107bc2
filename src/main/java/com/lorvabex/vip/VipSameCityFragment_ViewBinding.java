/*
 * Connects the same-city fragment's list and swipe-layout fields to views in its layout. The
 * constructor looks up both required views and throws if either id is missing or has the wrong
 * type. unbind nulls both fields and refuses a second call. The fragment unbinds in onDestroyView
 * and binds again in each onCreateView.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.eshop.R;

public class VipSameCityFragment_ViewBinding implements Unbinder {
    private VipSameCityFragment target;

    @UiThread
    public VipSameCityFragment_ViewBinding(VipSameCityFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipSameCityFragment target = this.target;
        // Calling unbind twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
    }
}
