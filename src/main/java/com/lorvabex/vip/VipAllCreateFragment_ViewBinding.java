/*
 * Binds VipAllCreateFragment's list view and swipe layout from the given root view and clears both
 * fields on unbind, which throws if called twice.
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

public class VipAllCreateFragment_ViewBinding implements Unbinder {
  private VipAllCreateFragment target;

  @UiThread
  public VipAllCreateFragment_ViewBinding(VipAllCreateFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAllCreateFragment target = this.target;
    // Clearing target first makes a repeat call throw; nulling the fields is what lets the
    // fragment's onSucceed detect a destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
