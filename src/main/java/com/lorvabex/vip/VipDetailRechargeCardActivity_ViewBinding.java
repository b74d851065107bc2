/*
 * Attaches VipDetailRechargeCardActivity's layout views to its @BindView fields, and sends clicks
 * on five of those views to its onViewClicked. The constructor finds each view by id in the source
 * and, for typed fields, casts it. For each clickable view it also stores the view locally and
 * sets a forwarding listener. unbind clears all nineteen target fields, then detaches and forgets
 * the five clickable views.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipDetailRechargeCardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks bindings already released.
   */
  private VipDetailRechargeCardActivity target;

  /**
   * These five view fields exist only so unbind can reach the views whose listeners it must
   * remove.
   */
  private View titleLeftBtnView;

  private View rlVipView;

  private View rlCountView;

  private View tvRechargeView;

  private View clPhoneView;

  @UiThread
  public VipDetailRechargeCardActivity_ViewBinding(VipDetailRechargeCardActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the layout lacks this id, so a layout
    // mismatch surfaces at bind time.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three are bound as fields only; unlike the other screen's binding, iv_card has no
    // click listener here.
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onViewClicked'");
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    rlVipView = view;
    // Clicks on rl_vip reach onViewClicked, whose switch has no rl_vip case, so they do nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_count, "field 'rlCount' and method 'onViewClicked'");
    target.rlCount = Utils.castView(view, R.id.rl_count, "field 'rlCount'", RelativeLayout.class);
    rlCountView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap opens the record
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vBottom is a plain View, so findRequiredView is used with no cast.
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    tvRechargeView = view;
    // A tap here ends up in openRechargePage through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCountDishes = Utils.findRequiredViewAsType(source, R.id.tv_count_dishes, "field 'tvCountDishes'", TextView.class);
    // The listener is attached whether or not initData later hides this row; a hidden row receives
    // no taps.
    view = Utils.findRequiredView(source, R.id.cl_phone, "field 'clPhone' and method 'onViewClicked'");
    target.clPhone = Utils.castView(view, R.id.cl_phone, "field 'clPhone'", ConstraintLayout.class);
    clPhoneView = view;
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
    VipDetailRechargeCardActivity target = this.target;
    // Repeated unbind calls throw rather than repeat the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.ivCard = null;
    target.rlVip = null;
    target.ivRight = null;
    target.tvCount = null;
    target.rlCount = null;
    target.vBottom = null;
    target.ivLogo = null;
    target.tvShopName = null;
    target.tvBalance = null;
    target.tvRecharge = null;
    target.tvPhone = null;
    target.tvCountDishes = null;
    target.clPhone = null;

    // Each listener is removed before the view reference is dropped, releasing the anonymous
    // listeners that capture the target activity.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    rlCountView.setOnClickListener(null);
    rlCountView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    clPhoneView.setOnClickListener(null);
    clPhoneView = null;
  }
}
