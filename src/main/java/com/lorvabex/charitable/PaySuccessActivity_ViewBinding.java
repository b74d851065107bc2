package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

/**
 * Connects PaySuccessActivity's four annotated view fields to the views found in source, and
 * routes clicks on the title back button and the share button to onViewClicked through a
 * debouncing listener. unbind clears those fields and listeners, and it may only be called once.
 */
public class PaySuccessActivity_ViewBinding implements Unbinder {

  private PaySuccessActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View titleLeftBtnView;
  private View btnShareView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The text passed in names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // The debouncing listener ignores a repeat click that arrives before the current click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.tvDesc = null;
    target.btnShare = null;
    target.titleTextTv = null;

    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
