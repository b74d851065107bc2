/*
 * Wires the views of the takeout-order activity's layout into the activity's fields, and sends
 * clicks on the two title buttons to the activity's onViewClicked. The constructor runs once with
 * the inflated root view as source, and each lookup fails if its id is absent. unbind reverses
 * everything: it clears the fields and detaches both listeners. It may be called only once,
 * because the cleared target field is how a second call is detected.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.NoScrollViewPager;

public class TakeOutOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here means the bindings are already cleared, so
   * a second unbind throws.
   */
  private TakeOutOrderActivity target;

  /**
   * The raw views are kept separately from the activity's fields so that unbind can still detach
   * their click listeners after those fields are nulled.
   */
  private View titleLeftView;
  private View titleRightView;

  @UiThread
  public TakeOutOrderActivity_ViewBinding(final TakeOutOrderActivity target, View source) {
    this.target = target;

    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // The description string names both the field and the handler method, so a missing view is
    // reported against both bindings.
    View view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    titleRightView = view;
    // Both title buttons share one handler; the activity tells them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the activity's view fields can
    // still be nulled below.
    TakeOutOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.tabList = null;
    target.viewpager = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
