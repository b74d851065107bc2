/*
 * Connects VipInfoActivity's annotated fields to views found by id under a source view, and routes
 * clicks on the left title button and the right title text to onViewClicked. The constructor does
 * every lookup and fails if a required view is missing or has the wrong type. unbind undoes this
 * once: it clears the target's fields and removes both listeners. The two clickable views are also
 * kept in their own fields, so their listeners can still be removed after the target's fields are
 * nulled.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipInfoActivity_ViewBinding implements Unbinder {
  private VipInfoActivity target;

  /**
   * Kept apart from target.titleLeftBtn because unbind nulls the target's fields before removing
   * this view's listener.
   */
  private View viewTitleLeftBtn;

  private View viewTitleRightTv;

  @UiThread
  public VipInfoActivity_ViewBinding(final VipInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // findRequiredView then castView is used here instead of findRequiredViewAsType because the
    // raw View is also needed to attach the listener; the description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // The debouncing listener filters rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", ImageView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    viewTitleRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // fl_context is the container that VipInfoActivity snapshots for sharing.
    target.fl_context = Utils.findRequiredViewAsType(source, R.id.fl_context, "field 'fl_context'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy allows a check-then-clear, so a second unbind throws IllegalStateException
    // instead of clearing twice.
    VipInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.civHead = null;
    target.ivScan = null;
    target.ivShow = null;
    target.titleRightTv = null;
    target.fl_context = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
  }
}
