/*
 * Connects VipRechargeCardRecordDetailActivity's ten text-view fields to views in source. It
 * attaches a debounced click listener to the back button that calls the activity's onClick. Views
 * are looked up by id and type at bind time, so a layout lacking any of them fails immediately.
 * unbind nulls every field and the listener, and a second call throws.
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

public class VipRechargeCardRecordDetailActivity_ViewBinding implements Unbinder {
  private VipRechargeCardRecordDetailActivity target;

  /**
   * The back button has no field in the activity, so it is stored here for unbind to reach.
   */
  private View viewTitleLeftBtn;

  @UiThread
  public VipRechargeCardRecordDetailActivity_ViewBinding(
      final VipRechargeCardRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup checks presence and type, and the error message names the field being bound.
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'tvTradeNo'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMoneyBottom = Utils.findRequiredViewAsType(source, R.id.tv_money_bottom, "field 'tvMoneyBottom'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvExtras = Utils.findRequiredViewAsType(source, R.id.tv_extras, "field 'tvExtras'", TextView.class);
    // The lookup message names the method, so a missing button reports which handler could not be
    // wired.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    viewTitleLeftBtn = view;
    // Repeated taps before the debounce resets call onClick once, so finish is not requested
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRechargeCardRecordDetailActivity target = this.target;
    // Setting target to null before clearing fields makes double unbinding detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvTradeNo = null;
    target.tvType = null;
    target.tvDate = null;
    target.tvMoneyBottom = null;
    target.tvPayType = null;
    target.tvBalance = null;
    target.tvExtras = null;

    // The listener is removed so the detached button no longer holds or calls the finished
    // activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
  }
}
