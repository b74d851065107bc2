/*
 * Binds VipChainFragment's list view and swipe layout from the given root and clears both fields
 * on unbind.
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

public class VipChainFragment_ViewBinding implements Unbinder {
  private VipChainFragment target;

  @UiThread
  public VipChainFragment_ViewBinding(VipChainFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipChainFragment target = this.target;
    // Clearing target first makes a second unbind throw; the nulled swipe layout is what onSucceed
    // checks to drop late replies.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
