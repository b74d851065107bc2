/*
 * Binds CzkRechargeActivity's title text, back button, grid and recharge button from its layout,
 * and routes clicks on the back and recharge buttons to onClickBind. Views are looked up by id and
 * cast, failing with the quoted field description when one is missing. The two clickable views are
 * also kept here so unbind can detach their listeners. unbind clears the target first, so a second
 * call throws IllegalStateException.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CzkRechargeActivity_ViewBinding implements Unbinder {
  private CzkRechargeActivity target;
  private View titleLeftView;
  private View tvRechargeView;

  @UiThread
  public CzkRechargeActivity_ViewBinding(final CzkRechargeActivity target, View source) {
    this.target = target;

    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClickBind'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBind(p0);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClickBind'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    tvRechargeView = view;
    // Recharge taps pass through the debouncing listener before onClickBind, and submitRecharge
    // adds its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBind(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CzkRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.rvContent = null;
    target.tvRecharge = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
