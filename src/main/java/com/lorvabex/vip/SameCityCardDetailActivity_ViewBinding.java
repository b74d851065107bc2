/*
 * Binds SameCityCardDetailActivity's title bar, tab layout and pager views from the source view
 * into the activity's fields, and routes back-button clicks to onViewClicked. unbind clears those
 * fields and the listener, and throws if the binding was already cleared.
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

public class SameCityCardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound marker: it is non-null from construction until unbind runs.
   */
  private SameCityCardDetailActivity target;

  /**
   * Saved so unbind can detach the listener after the titleLeftBtn field has been nulled.
   */
  private View titleLeftBtnView;

  @UiThread
  public SameCityCardDetailActivity_ViewBinding(final SameCityCardDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // The lookup fails with this description if the layout lacks the id. Both the field and the
    // click method are named because the one view serves both.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments here, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    // The tab layout and pager are bound here, and the activity needs both before it calls
    // setupWithViewPager.
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameCityCardDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws here instead of touching
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.toolbarTab = null;
    target.viewPager = null;

    // Detached through the saved view, because the activity's field was nulled just above.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
