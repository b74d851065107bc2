/*
 * Binds every view field of NewPayMentActivity to its view under a root view and sends clicks from
 * nine views to onViewClicked. The constructor does all lookups in one pass, and unbind undoes
 * them in two steps: it first nulls the activity's fields, then detaches the listeners through the
 * binder's own references. The binder is built once per bind and can be unbound once. A second
 * unbind throws, because the target is already cleared.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binder for NewPayMentActivity. Each required lookup throws if the id is absent from
 * the layout or has the wrong view type. The views that onViewClicked handles get click listeners
 * here.
 */
public class NewPayMentActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null. A null target marks the bindings as cleared.
   */
  private NewPayMentActivity target;

  /**
   * One untyped reference per clickable view, kept here and not read back from the target. unbind
   * nulls the target's fields before it removes listeners, so it needs these.
   */
  private View viewTitleLeftBtn;

  private View viewTitleRightTv;

  private View viewCard;

  private View viewCoinPay;

  private View viewRecharge;

  private View viewWx;

  private View viewAliPay;

  private View viewRedList;

  private View viewPay;

  @UiThread
  public NewPayMentActivity_ViewBinding(final NewPayMentActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // Clickable views use two steps. findRequiredView keeps the plain View for the listener field,
    // and castView checks and assigns the typed field. The description string names both the field
    // and the method for the error message.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and onViewClicked switches on its id.
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    viewTitleRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mView and, further down, vHasRedPakageLine are plain View fields, so no cast step is needed.
    target.mView = Utils.findRequiredView(source, R.id.mView, "field 'mView'");
    target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tv_restaurantName, "field 'tvRestaurantName'", TextView.class);
    target.textTableName = Utils.findRequiredViewAsType(source, R.id.text_tableName, "field 'textTableName'", TextView.class);
    target.mRelativeLayoutTable = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout_table, "field 'mRelativeLayoutTable'", RelativeLayout.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'tvOrderNum'", TextView.class);
    target.textOldPrice = Utils.findRequiredViewAsType(source, R.id.text_old_price, "field 'textOldPrice'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.llQuanmeishiDiscount = Utils.findRequiredViewAsType(source, R.id.ll_quanmeishi_discount, "field 'llQuanmeishiDiscount'", RelativeLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tvRedPrice = Utils.findRequiredViewAsType(source, R.id.tv_red_price, "field 'tvRedPrice'", TextView.class);
    target.llHasRedPakage = Utils.findRequiredViewAsType(source, R.id.ll_hasRedPakage, "field 'llHasRedPakage'", RelativeLayout.class);
    target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_price, "field 'tvCardPrice'", TextView.class);
    target.mRelativeLayoutCardPrice = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout_card_price, "field 'mRelativeLayoutCardPrice'", RelativeLayout.class);
    target.textCardName = Utils.findRequiredViewAsType(source, R.id.text_card_name, "field 'textCardName'", TextView.class);
    // The card row is clickable even while the activity keeps it hidden. A gone view receives no
    // taps.
    view = Utils.findRequiredView(source, R.id.mRelativeLayout_card, "field 'mRelativeLayoutCard' and method 'onViewClicked'");
    target.mRelativeLayoutCard = Utils.castView(view, R.id.mRelativeLayout_card, "field 'mRelativeLayoutCard'", RelativeLayout.class);
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCoinLine = Utils.findRequiredViewAsType(source, R.id.tv_coin_line, "field 'tvCoinLine'", TextView.class);
    target.mLinearLayout1 = Utils.findRequiredViewAsType(source, R.id.mLinearLayout1, "field 'mLinearLayout1'", LinearLayout.class);
    target.tvCoinBtn = Utils.findRequiredViewAsType(source, R.id.tv_coin_btn, "field 'tvCoinBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_coinPay, "field 'llCoinPay' and method 'onViewClicked'");
    target.llCoinPay = Utils.castView(view, R.id.ll_coinPay, "field 'llCoinPay'", LinearLayout.class);
    viewCoinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_Wx, "field 'textWx' and method 'onViewClicked'");
    target.textWx = Utils.castView(view, R.id.text_Wx, "field 'textWx'", TextView.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_aliPay, "field 'textAliPay' and method 'onViewClicked'");
    target.textAliPay = Utils.castView(view, R.id.text_aliPay, "field 'textAliPay'", TextView.class);
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_red_list, "field 'textRedList' and method 'onViewClicked'");
    target.textRedList = Utils.castView(view, R.id.text_red_list, "field 'textRedList'", TextView.class);
    viewRedList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vHasRedPakageLine = Utils.findRequiredView(source, R.id.v_hasRedPakageLine, "field 'vHasRedPakageLine'");
    // tv_pay starts payment in onViewClicked. The debouncing keeps a double tap from sending two
    // signature requests at once.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewPay = view;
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
    // The target is copied to a local before the field is cleared. The null check makes a second
    // unbind fail fast.
    NewPayMentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views. Activity code that uses
    // them after unbind gets a NullPointerException.
    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.mView = null;
    target.tvRestaurantName = null;
    target.textTableName = null;
    target.mRelativeLayoutTable = null;
    target.tvOrderNum = null;
    target.textOldPrice = null;
    target.tvDiscountPrice = null;
    target.llQuanmeishiDiscount = null;
    target.textTitle = null;
    target.tvRedPrice = null;
    target.llHasRedPakage = null;
    target.tvCardPrice = null;
    target.mRelativeLayoutCardPrice = null;
    target.textCardName = null;
    target.mRelativeLayoutCard = null;
    target.tvCoinLine = null;
    target.mLinearLayout1 = null;
    target.tvCoinBtn = null;
    target.llCoinPay = null;
    target.tvBalance = null;
    target.tvRecharge = null;
    target.textWx = null;
    target.textAliPay = null;
    target.mLinearLayout = null;
    target.textRedList = null;
    target.vHasRedPakageLine = null;
    target.tvPay = null;

    // Each listener is an anonymous class that captures target. Clearing it stops a late click
    // from calling onViewClicked, and the reference is then dropped.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewCoinPay.setOnClickListener(null);
    viewCoinPay = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewRedList.setOnClickListener(null);
    viewRedList = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
