/*
 * Connects VipListActivity's annotated fields to views found by id under a source view, and routes
 * clicks on the left and right title buttons to onViewClicked. The constructor does every lookup
 * and fails if a required view is missing or has the wrong type. unbind runs once, nulling the
 * target's fields and then removing both listeners through views it kept for itself.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipListActivity_ViewBinding implements Unbinder {
  private VipListActivity target;

  private View viewTitleLeftBtn;

  /**
   * Kept apart from target.titleRightBtn because unbind nulls the target's fields before removing
   * this view's listener.
   */
  private View viewTitleRightBtn;

  @UiThread
  public VipListActivity_ViewBinding(final VipListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
    // Cast to ImageView to match the field's type; its clicks reach onViewClicked, where that case
    // does nothing.
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
    viewTitleRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView that the activity fills with the grouped cards.
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    VipListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.rlBalance = null;

    // Listeners are removed after the fields are cleared, so the anonymous classes no longer hold
    // the activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightBtn.setOnClickListener(null);
    viewTitleRightBtn = null;
  }
}
