/*
 * Connects the views of a BindPhoneActivityV2 layout to that activity's fields and sends taps on
 * three of them to its onClick, then undoes all of it in unbind. The constructor looks up each
 * view by id inside source and casts it where the field is typed. It keeps the three clickable
 * views in its own fields so that unbind can detach their listeners later. unbind may run only
 * once after construction; a second call finds target already null and throws
 * IllegalStateException.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.ClearEditText;

public class BindPhoneActivityV2_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private BindPhoneActivityV2 target;

  /**
   * Kept only so unbind can remove the click listener from the title's left button; cleared
   * together with it.
   */
  private View leftBtnView;
  private View genCodeView;
  private View bindingView;

  @UiThread
  public BindPhoneActivityV2_ViewBinding(final BindPhoneActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message includes this description when the id
    // is not found under source, so a layout without this view stops binding here.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    leftBtnView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat tap that arrives
    // before the previous one has been handled; all three buttons call the same target.onClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearEditText.class);
    target.linePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cet_code, "field 'cetCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_gen_code, "field 'tvGenCode' and method 'onClick'");
    target.tvGenCode = Utils.castView(view, R.id.tv_gen_code, "field 'tvGenCode'", TextView.class);
    genCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    view = Utils.findRequiredView(source, R.id.tv_binding, "field 'tvBinding' and method 'onClick'");
    target.tvBinding = Utils.castView(view, R.id.tv_binding, "field 'tvBinding'", TextView.class);
    bindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivityV2 target = this.target;
    // Reading and clearing target first makes a second call fail here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.cetPhone = null;
    target.linePhone = null;
    target.cetCode = null;
    target.tvGenCode = null;
    target.llCode = null;
    target.lineCode = null;
    target.tvBinding = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference target.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    genCodeView.setOnClickListener(null);
    genCodeView = null;
    bindingView.setOnClickListener(null);
    bindingView = null;
  }
}
