/*
 * Links the layout's views to ProofShopListActivity's fields and sends clicks on the back button
 * and tv_opt to its onViewClicked. The constructor finds each view by id in source and throws if a
 * required view is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can remove their listeners. unbind clears every field and listener once; a second call throws.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ProofShopListActivity_ViewBinding implements Unbinder {
  private ProofShopListActivity target;

  private View titleLeftBtnView;

  private View tvOptView;

  @UiThread
  public ProofShopListActivity_ViewBinding(final ProofShopListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted field name only labels the exception thrown when the id is missing or the view
    // cannot be cast to the given class.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // This is a plain lookup followed by castView because the same view fills a field and also
    // gets a click binding; it is kept in titleLeftBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // The debouncing listener filters out repeated rapid taps, so the back button and tv_opt each
    // reach onViewClicked once for a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_opt, "field 'tvOpt' and method 'onViewClicked'");
    target.tvOpt = Utils.castView(view, R.id.tv_opt, "field 'tvOpt'", TextView.class);
    tvOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlOpt = Utils.findRequiredViewAsType(source, R.id.rl_opt, "field 'rlOpt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProofShopListActivity target = this.target;
    // target is nulled on the next line, so a second unbind fails here instead of clearing fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.tvOpt = null;
    target.rlOpt = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it after unbind.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    tvOptView.setOnClickListener(null);
    tvOptView = null;
  }
}
