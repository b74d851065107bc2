/*
 * Binds VipCard2Activity's annotated fields, nine views in all, and sends clicks on the back
 * button and on the pay text to its onViewClicked. titleRightBtn is bound without a click listener
 * here. unbind nulls every field and detaches both listeners; a second call throws.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipCard2Activity_ViewBinding implements Unbinder {
  private VipCard2Activity target;

  /**
   * References to the two clickable views, held only so that unbind can remove their listeners.
   */
  private View titleLeftView;

  private View tvPayView;

  @UiThread
  public VipCard2Activity_ViewBinding(final VipCard2Activity target, View source) {
    this.target = target;

    View view;
    // With no type argument, findRequiredView returns a plain View, so viewStatue needs no cast.
    target.viewStatue = Utils.findRequiredView(source, R.id.view_statue, "field 'viewStatue'");
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // Pay shares the back button's handler. Each passes the clicked view, so the handler can tell
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // Repeat taps on pay that come before clicks are re-enabled are ignored, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCard2Activity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatue = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.llContent = null;
    target.tvPay = null;
    target.rlPay = null;
    target.tvTips = null;
    target.llTips = null;

    // Both listeners are removed before their view references are dropped, so neither view keeps
    // the activity reachable.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
