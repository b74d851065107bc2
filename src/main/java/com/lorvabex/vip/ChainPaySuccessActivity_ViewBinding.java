/*
 * Binds ChainPaySuccessActivity's eight views from the inflated layout and sends clicks on
 * title_left_btn, tv_choose and tv_check to its onViewClicked. The three clickable views are also
 * kept in this object's own fields, so unbind can remove their listeners after it clears the
 * activity's fields. unbind can run only once; a second call throws.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ChainPaySuccessActivity_ViewBinding implements Unbinder {
  private ChainPaySuccessActivity target;

  /**
   * Kept here, apart from the activity fields, so unbind can still reach the views after nulling
   * those fields.
   */
  private View titleLeftView;
  private View tvChooseView;
  private View tvCheckView;

  @UiThread
  public ChainPaySuccessActivity_ViewBinding(ChainPaySuccessActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type, so a layout change fails as soon as the
    // views are bound.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    View view;
    // The description text names both the field and the method, so a missing view's error message
    // shows what needed it.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    // castView checks the found view's type separately, because that view is also stored untyped
    // for listener removal.
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, which keeps a double
    // tap from starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the constructor's target, not this.target. The listener therefore still
        // reaches the activity after unbind nulls the field, until the listener itself is removed.
        target.onViewClicked(p0);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onViewClicked'");
    target.tvChoose = Utils.castView(view, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    tvChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChainPaySuccessActivity target = this.target;
    // Clearing target first makes any later call to unbind fail right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.tvChoose = null;
    target.tvCheck = null;

    // Detaching the listeners ends their hold on the activity through the target they captured;
    // clearing the fields does not do that.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvChooseView.setOnClickListener(null);
    tvChooseView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
