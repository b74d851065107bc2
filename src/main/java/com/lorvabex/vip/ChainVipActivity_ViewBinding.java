/*
 * Connects ChainVipActivity's annotated fields and click method to its layout in the ButterKnife
 * style. The constructor looks up each view by id, casts it and writes it into the activity,
 * failing with an exception that names the field if the layout lacks the id. The three clickable
 * views get debouncing listeners that forward to onViewClicked, and they are kept here so unbind
 * can detach them. unbind clears the activity's view fields and listeners, and it may run only
 * once.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ChainVipActivity_ViewBinding implements Unbinder {
  private ChainVipActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View titleLeftBtnView;

  private View titleRightBtnView;

  private View tvOptView;

  @UiThread
  public ChainVipActivity_ViewBinding(final ChainVipActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // ButterKnife's debouncing listener ignores clicks that follow in quick succession, then
    // passes the view to onViewClicked, which switches on its id.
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
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.rlOpt = Utils.findRequiredViewAsType(source, R.id.rl_opt, "field 'rlOpt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_opt, "field 'tvOpt' and method 'onViewClicked'");
    target.tvOpt = Utils.castView(view, R.id.tv_opt, "field 'tvOpt'", TextView.class);
    tvOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChainVipActivity target = this.target;
    // A second call finds target already nulled and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.rlOpt = null;
    target.tvOpt = null;
    target.toolbarTab = null;
    target.viewPager = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer hold it.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    titleRightBtnView.setOnClickListener(null);
    titleRightBtnView = null;
    tvOptView.setOnClickListener(null);
    tvOptView = null;
  }
}
