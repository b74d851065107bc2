/*
 * Connects LiveCenterShopActivity's annotated fields and click method to the views of its layout.
 * The constructor looks up each view id in source, casts it to the field's type and stores it on
 * the target. For the six clickable views it also keeps the view in its own field and attaches a
 * debouncing listener that forwards to target.onClick. unbind reverses this once: it nulls every
 * bound field and removes the listeners.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.MyTabLayout;
import com.lorvabex.Views.NoScrollViewPager;
import com.lorvabex.eshop.R;

/**
 * Keeps each clickable view in a field so unbind can remove its listener after the target's view
 * fields have been nulled.
 */
public class LiveCenterShopActivity_ViewBinding implements Unbinder {
  private LiveCenterShopActivity target;

  private View viewIvBack;

  private View viewTvShopName;

  private View viewIvLive;

  private View viewTvFocus;

  private View viewTvFocusCount;

  private View viewRltLive;

  @UiThread
  public LiveCenterShopActivity_ViewBinding(final LiveCenterShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view has the wrong type, so a layout mismatch fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap calls onClick once. Every listener calls the same target.onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar, counters, tab and pager have no click binding, so only the typed lookup is done
    // and no view field is kept.
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_live, "field 'ivLive' and method 'onClick'");
    target.ivLive = Utils.castView(view, R.id.iv_live, "field 'ivLive'", ImageView.class);
    viewIvLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName' and method 'onClick'");
    target.tvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    viewTvShopName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_focus_count, "field 'tvFocusCount' and method 'onClick'");
    target.tvFocusCount = Utils.castView(view, R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
    viewTvFocusCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    viewTvFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MyTabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.rlt_live, "field 'rltLive' and method 'onClick'");
    target.rltLive = Utils.castView(view, R.id.rlt_live, "field 'rltLive'", RelativeLayout.class);
    viewRltLive = view;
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
    LiveCenterShopActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Clearing it before the
    // fields are nulled means a call that fails partway cannot be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAvator = null;
    target.ivLive = null;
    target.tvShopName = null;
    target.tvStar = null;
    target.tvFans = null;
    target.tvFocusCount = null;
    target.tvFocus = null;
    target.tab = null;
    target.vpMain = null;
    target.rltLive = null;

    // Removing the listeners drops their references to the activity, so views that outlive it do
    // not keep it reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvLive.setOnClickListener(null);
    viewIvLive = null;
    viewTvShopName.setOnClickListener(null);
    viewTvShopName = null;
    viewTvFocusCount.setOnClickListener(null);
    viewTvFocusCount = null;
    viewTvFocus.setOnClickListener(null);
    viewTvFocus = null;
    viewRltLive.setOnClickListener(null);
    viewRltLive = null;
  }
}
