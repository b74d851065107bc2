/*
 * Connects an ApplySuccessActivity to the views in its layout. The constructor finds the left and
 * right title buttons and the title text by id and stores them on the activity. It gives both
 * buttons listeners that pass the clicked view to the single onViewClicked method, which switches
 * on the view's id. unbind clears the fields and listeners and throws if it is called again.
 */
package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ApplySuccessActivity_ViewBinding implements Unbinder {
  private ApplySuccessActivity target;

  /**
   * Both button views are kept so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View titleLeftBtnView;
  private View titleRightBtnView;

  @UiThread
  public ApplySuccessActivity_ViewBinding(final ApplySuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets onViewClicked tell the two buttons apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    titleRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySuccessActivity target = this.target;
    // target is nulled right after this check, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleTextTv = null;

    // Removing the listeners drops the references to the activity that the anonymous classes keep.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    titleRightBtnView.setOnClickListener(null);
    titleRightBtnView = null;
  }
}
