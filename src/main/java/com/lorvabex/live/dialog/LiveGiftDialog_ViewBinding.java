/*
 * Connects LiveGiftDialog's rvContent and tvRecharge fields to the inflated gift layout and routes
 * debounced clicks on tv_recharge to the dialog's no-argument onClick; unbind clears both fields
 * and detaches that listener.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class LiveGiftDialog_ViewBinding implements Unbinder {
  private LiveGiftDialog target;

  /**
   * Kept so unbind can remove the listener after target is cleared.
   */
  private View rechargeView;

  @UiThread
  public LiveGiftDialog_ViewBinding(LiveGiftDialog target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftDialog target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvRecharge = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
