/*
 * Binds the views of SameCityVipInfoActivity's layout into the activity's fields and connects its
 * two clickable title views to the activity's onViewClicked. The constructor looks up each view by
 * id in the given root. The lookup fails if a required view is absent or has the wrong type. The
 * constructor also keeps the two clickable views in its own fields. unbind reverses the binding:
 * it nulls the activity's fields and detaches both listeners, and it can succeed only once.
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

public class SameCityVipInfoActivity_ViewBinding implements Unbinder {
  private SameCityVipInfoActivity target;

  /**
   * titleLeftView and titleRightView are held here so unbind can still reach them to remove their
   * listeners after the activity's fields are nulled.
   */
  private View titleLeftView;

  private View titleRightView;

  @UiThread
  public SameCityVipInfoActivity_ViewBinding(final SameCityVipInfoActivity target, View source) {
    this.target = target;

    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    View view;
    // The view is found and cast in two steps because the same view also needs a listener; the
    // message names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // The debouncing wrapper lets rapid repeat taps reach onViewClicked only once.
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
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fl_context = Utils.findRequiredViewAsType(source, R.id.fl_context, "field 'fl_context'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a second unbind throw instead of working on an
    // activity that was already released.
    SameCityVipInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.civHead = null;
    target.ivScan = null;
    target.ivShow = null;
    target.tvPhone = null;
    target.titleRightTv = null;
    target.fl_context = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
