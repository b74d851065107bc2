/*
 * Assigns the fragment's RecyclerView field by id from the inflated root, throwing if the view is
 * missing or is not a RecyclerView. unbind clears the field and throws if called a second time.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CardDetailFragment_ViewBinding implements Unbinder {
  private CardDetailFragment target;

  @UiThread
  public CardDetailFragment_ViewBinding(CardDetailFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated unbind fails at once.
    this.target = null;

    target.rvContent = null;
  }
}
