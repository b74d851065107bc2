/*
 * Wires LiveFinishActivity's eight view fields from the given root. Each lookup goes through
 * ButterKnife's Utils, which throws if a required id is missing or has the wrong type. Debounced
 * taps on iv_close go to the activity's onClick. unbind nulls every bound field, detaches the
 * close listener, and refuses a second call.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class LiveFinishActivity_ViewBinding implements Unbinder {
  private LiveFinishActivity target;

  /**
   * Held only so unbind can detach the close listener later.
   */
  private View closeView;

  @UiThread
  public LiveFinishActivity_ViewBinding(final LiveFinishActivity target, View source) {
    this.target = target;

    View view;
    // iv_close is looked up once and used both for the ivClose field and as the tap source.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    // The remaining lookups follow the same rule: a missing id or mismatched type throws, so the
    // layout must contain all of them.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFinishActivity target = this.target;
    // A null target marks the bindings as already cleared, so unbind runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvGift = null;
    target.llGift = null;
    target.tvStar = null;
    target.llStar = null;
    target.tvTimeEnd = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // callback into the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
