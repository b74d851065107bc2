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
 * the layout or has the wrong view type. Only title_left_btn, title_right_tv and
 * mRelativeLayout_card get click listeners here, so only these reach onViewClicked through this
 * binding.
 */
public class NewPayMentActivity_ViewBinding implements Unbinder {
  private NewPayMentActivity target;

  /**
   * Views with listeners are kept so unbind can detach them; fields alone would not reach them
   * after nulling.
   */
  private View viewTitleLeftBtn;

  private View viewTitleRightTv;

  private View viewCard;

  @UiThread
  public NewPayMentActivity_ViewBinding(final NewPayMentActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // Looked up once as a plain View so the same instance both fills the field and receives the
    // listener. The message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    target.llCoinPay = Utils.findRequiredViewAsType(source, R.id.ll_coinPay, "field 'llCoinPay'", LinearLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.textWx = Utils.findRequiredViewAsType(source, R.id.text_Wx, "field 'textWx'", TextView.class);
    target.textAliPay = Utils.findRequiredViewAsType(source, R.id.text_aliPay, "field 'textAliPay'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.textRedList = Utils.findRequiredViewAsType(source, R.id.text_red_list, "field 'textRedList'", TextView.class);
    target.vHasRedPakageLine = Utils.findRequiredView(source, R.id.v_hasRedPakageLine, "field 'vHasRedPakageLine'");
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPayMentActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so any later call sees the bindings as already released.
    this.target = null;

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

    // Listeners are removed because each anonymous listener captures target. Leaving them attached
    // would keep the activity reachable from its views.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
  }
}
