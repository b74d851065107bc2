/*
 * Connects VipList2Activity's annotated fields, including the tab strip and pager, to views found
 * by id under a source view, and routes clicks on the left and right title buttons to
 * onViewClicked. The constructor does every lookup and fails if a required view is missing or has
 * the wrong type. unbind runs once: it nulls the target's fields, then removes the two listeners
 * through views it kept for itself.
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

public class VipList2Activity_ViewBinding implements Unbinder {
  private VipList2Activity target;

  private View viewTitleLeftBtn;

  /**
   * Kept apart from target.titleRightBtn because unbind nulls the target's fields before removing
   * this view's listener.
   */
  private View viewTitleRightBtn;

  @UiThread
  public VipList2Activity_ViewBinding(final VipList2Activity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // The debouncing listener filters rapid repeat clicks before passing the view on, so
    // onViewClicked can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The right title button is bound to onViewClicked too, although that method has no case for
    // its id.
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    viewTitleRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound but not used as a click target in this binding, unlike in the other activity's
    // binding.
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipList2Activity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.toolbarTab = null;
    target.viewPager = null;

    // Listeners are removed last so the anonymous classes no longer hold the activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightBtn.setOnClickListener(null);
    viewTitleRightBtn = null;
  }
}
