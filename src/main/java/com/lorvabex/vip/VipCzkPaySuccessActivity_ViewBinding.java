/*
 * Connects the pay-success screen's layout views to fields and click handling on a
 * VipCzkPaySuccessActivity, and undoes that connection in unbind. The constructor looks up each
 * view by id in the source view, stores the typed views on the target, and attaches a listener to
 * four clickable views that forwards every click to target.onViewClicked. The clickable views are
 * also kept here so unbind can detach their listeners after clearing the target's fields.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipCzkPaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings were
   * already released.
   */
  private VipCzkPaySuccessActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View titleLeftBtnView;

  private View titleRightBtnView;

  private View tvShopView;

  private View tvRechargeView;

  @UiThread
  public VipCzkPaySuccessActivity_ViewBinding(VipCzkPaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException when the id is missing from the
    // layout, so a layout without this view fails at bind time instead of later.
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    titleRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // tv_shop has a click handler but no field on the target, so only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_shop, "method 'onViewClicked'");
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCzkPaySuccessActivity target = this.target;
    // A second unbind call fails here instead of silently clearing views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.tvCardName = null;
    target.tvDesc = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer reach the activity through them.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    titleRightBtnView.setOnClickListener(null);
    titleRightBtnView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
