/*
 * Binds DonationPayActivity's views by id and sends clicks from five of them to its onViewClicked.
 * The constructor looks up each view, casts it to its field type and assigns it to the activity;
 * each lookup message names the field, and for the clickable views the method too. The five
 * clickable views are kept in fields so unbind can remove their listeners, and unbind clears every
 * view field on the activity and may run only once.
 */
package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class DonationPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private DonationPayActivity target;

  private View titleLeftView;
 
  private View llCoinView;
 
  private View llWxView;
 
  private View llZhifubaoView;
 
  private View tvPayView;

  @UiThread
  public DonationPayActivity_ViewBinding(final DonationPayActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // Each click is forwarded to onViewClicked, which tells the five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", RecyclerView.class);
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", EditText.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivCoinSelect = Utils.findRequiredViewAsType(source, R.id.iv_coinSelect, "field 'ivCoinSelect'", ImageView.class);
    // The balance option follows the same pattern as the back button: look up, cast, keep the view
    // for unbind and attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.ll_coin, "field 'llCoin' and method 'onViewClicked'");
    target.llCoin = Utils.castView(view, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
    llCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivWxSelect = Utils.findRequiredViewAsType(source, R.id.iv_wxSelect, "field 'ivWxSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivZhifubaoSelect = Utils.findRequiredViewAsType(source, R.id.iv_zhifubaoSelect, "field 'ivZhifubaoSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onViewClicked'");
    target.llZhifubao = Utils.castView(view, R.id.ll_zhifubao, "field 'llZhifubao'", LinearLayout.class);
    llZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNeedToPay = Utils.findRequiredViewAsType(source, R.id.tv_needToPay, "field 'tvNeedToPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonationPayActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field on the activity is set to null, so the views can't be used after
    // unbind.
    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.rlView = null;
    target.edtMoney = null;
    target.tvDesc = null;
    target.ivCoinSelect = null;
    target.llCoin = null;
    target.ivWxSelect = null;
    target.llWx = null;
    target.ivZhifubaoSelect = null;
    target.llZhifubao = null;
    target.tvNeedToPay = null;
    target.tvPay = null;
    target.tvTips = null;

    // Listeners are removed so these views no longer hold callbacks that refer to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    llCoinView.setOnClickListener(null);
    llCoinView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    llZhifubaoView.setOnClickListener(null);
    llZhifubaoView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
