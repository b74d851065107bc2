/*
 * Looks up CardUseFragment's RecyclerView in the inflated view and assigns it. unbind sets it back
 * to null and releases the fragment reference.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CardUseFragment_ViewBinding implements Unbinder {
  private CardUseFragment target;

  @UiThread
  public CardUseFragment_ViewBinding(CardUseFragment target, View source) {
    this.target = target;

    // Throws if rv_content is absent or is not a RecyclerView.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardUseFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
