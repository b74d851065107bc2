/*
 * Connects LorvaBexMineFragmentV2's view fields to the views of its layout and routes clicks on
 * fourteen of them to the fragment's onClick. The constructor looks up each view by id and casts
 * it to the field's type. For clickable views it also keeps the plain View in a field of its own
 * and attaches a debounced listener. unbind reverses all of this: it clears the target reference,
 * nulls every bound field, then detaches and forgets the listeners. It can run only once per
 * binder.
 */
package com.lorvabex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

/**
 * ButterKnife binder for LorvaBexMineFragmentV2. Every clickable view calls onClick(View), which
 * tells them apart by id.
 */
public class LorvaBexMineFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binder as already cleared.
   */
  private LorvaBexMineFragmentV2 target;
  /**
   * The clickable views, kept here so that unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View rlVipView;
  private View clAfterView;
  private View clCoinView;
  private View clBdView;
  private View clCardView;
  private View clInfoView;
  private View clUnpayView;
  private View clCostView;
  private View clUncostView;
  private View ivLiveView;
  private View llOrderView;
  private View llUpgradeView;
  private View llAboutView;
  private View llServiceView;

  /**
   * source is the root view searched for each id. A missing id throws, and the quoted description
   * names the field in the message.
   */
  @UiThread
  public LorvaBexMineFragmentV2_ViewBinding(final LorvaBexMineFragmentV2 target, View source) {
    this.target = target;

    // Scratch variable reused by each clickable view below.
    View view;
    // Finds and casts in one call; fields with no click handler use this form.
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    // Clickable views take two steps: the plain View is found first so the listener can be
    // attached to it, then it is cast for the typed field.
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onClick'");
    // castView checks the type and names the field in its error if the type does not match.
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    // Kept so that unbind can reach the view without going through the target.
    rlVipView = view;
    // ButterKnife's debouncing listener ignores a click that comes in right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvNick and rvContent are bound without listeners.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // clAfter, clCoin, clBd and clCard follow the same find, cast, keep and listen steps.
    view = Utils.findRequiredView(source, R.id.cl_after, "field 'clAfter' and method 'onClick'");
    target.clAfter = Utils.castView(view, R.id.cl_after, "field 'clAfter'", ConstraintLayout.class);
    clAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_coin, "field 'clCoin' and method 'onClick'");
    target.clCoin = Utils.castView(view, R.id.cl_coin, "field 'clCoin'", ConstraintLayout.class);
    clCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_bd, "field 'clBd' and method 'onClick'");
    target.clBd = Utils.castView(view, R.id.cl_bd, "field 'clBd'", ConstraintLayout.class);
    clBdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_card, "field 'clCard' and method 'onClick'");
    target.clCard = Utils.castView(view, R.id.cl_card, "field 'clCard'", ConstraintLayout.class);
    clCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // clInfo, clUnpay, clCost and clUncost repeat the same steps.
    view = Utils.findRequiredView(source, R.id.cl_info, "field 'clInfo' and method 'onClick'");
    target.clInfo = Utils.castView(view, R.id.cl_info, "field 'clInfo'", ConstraintLayout.class);
    clInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_unpay, "field 'clUnpay' and method 'onClick'");
    target.clUnpay = Utils.castView(view, R.id.cl_unpay, "field 'clUnpay'", ConstraintLayout.class);
    clUnpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_cost, "field 'clCost' and method 'onClick'");
    target.clCost = Utils.castView(view, R.id.cl_cost, "field 'clCost'", ConstraintLayout.class);
    clCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_uncost, "field 'clUncost' and method 'onClick'");
    target.clUncost = Utils.castView(view, R.id.cl_uncost, "field 'clUncost'", ConstraintLayout.class);
    clUncostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivLive is an ImageView, but it is clickable like the layouts.
    view = Utils.findRequiredView(source, R.id.iv_live, "field 'ivLive' and method 'onClick'");
    target.ivLive = Utils.castView(view, R.id.iv_live, "field 'ivLive'", ImageView.class);
    ivLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views run from here to tvUncostCount; if the layout gives one of them a
    // different type, the cast fails.
    target.tvCardUnit = Utils.findRequiredViewAsType(source, R.id.tv_card_unit, "field 'tvCardUnit'", TextView.class);
    target.tvCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_coin_unit, "field 'tvCoinUnit'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvBd = Utils.findRequiredViewAsType(source, R.id.tv_bd, "field 'tvBd'", TextView.class);
    target.tvBdUnit = Utils.findRequiredViewAsType(source, R.id.tv_bd_unit, "field 'tvBdUnit'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tvIdentify'", TextView.class);
    target.clIdentify = Utils.findRequiredViewAsType(source, R.id.cl_identify, "field 'clIdentify'", ConstraintLayout.class);
    target.v01 = Utils.findRequiredViewAsType(source, R.id.v01, "field 'v01'", TextView.class);
    target.tvUnpayCount = Utils.findRequiredViewAsType(source, R.id.tv_unpay_count, "field 'tvUnpayCount'", TextView.class);
    target.tvCostCount = Utils.findRequiredViewAsType(source, R.id.tv_cost_count, "field 'tvCostCount'", TextView.class);
    target.tvAfterCount = Utils.findRequiredViewAsType(source, R.id.tv_after_count, "field 'tvAfterCount'", TextView.class);
    target.tvUncostCount = Utils.findRequiredViewAsType(source, R.id.tv_uncost_count, "field 'tvUncostCount'", TextView.class);
    // The four LinearLayout rows at the end are clickable again.
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onClick'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upgrade, "field 'llUpgrade' and method 'onClick'");
    target.llUpgrade = Utils.castView(view, R.id.ll_upgrade, "field 'llUpgrade'", LinearLayout.class);
    llUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onClick'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onClick'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be nulled before the views are released.
    LorvaBexMineFragmentV2 target = this.target;
    // A second unbind throws instead of running on a cleared binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views afterwards.
    target.ivAvator = null;
    target.rlVip = null;
    target.tvNick = null;
    target.rvContent = null;
    target.clAfter = null;
    target.clCoin = null;
    target.clBd = null;
    target.clCard = null;
    target.clInfo = null;
    target.clUnpay = null;
    target.clCost = null;
    target.clUncost = null;
    target.ivLive = null;
    target.tvCardUnit = null;
    target.tvCoinUnit = null;
    target.tvCard = null;
    target.tvCoin = null;
    target.tvBd = null;
    target.tvBdUnit = null;
    target.tvIdentify = null;
    target.clIdentify = null;
    target.v01 = null;
    target.tvUnpayCount = null;
    target.tvCostCount = null;
    target.tvAfterCount = null;
    target.tvUncostCount = null;
    target.llOrder = null;
    target.llUpgrade = null;
    target.llAbout = null;
    target.llService = null;

    // Listeners are removed through the kept View fields, because the target's fields were nulled
    // just above; each View field is then dropped.
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    clAfterView.setOnClickListener(null);
    clAfterView = null;
    clCoinView.setOnClickListener(null);
    clCoinView = null;
    clBdView.setOnClickListener(null);
    clBdView = null;
    clCardView.setOnClickListener(null);
    clCardView = null;
    clInfoView.setOnClickListener(null);
    clInfoView = null;
    clUnpayView.setOnClickListener(null);
    clUnpayView = null;
    clCostView.setOnClickListener(null);
    clCostView = null;
    clUncostView.setOnClickListener(null);
    clUncostView = null;
    ivLiveView.setOnClickListener(null);
    ivLiveView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llUpgradeView.setOnClickListener(null);
    llUpgradeView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llServiceView.setOnClickListener(null);
    llServiceView = null;
  }
}
