/*
 * Connects ForgetActivityV2 to its layout for ButterKnife. The constructor looks up each bound
 * view in source, casts it and stores it in the activity's fields, and wires the title back
 * button, the code button and the next button to the activity's onClick. unbind reverses this and
 * can succeed only once per binding, since a second call finds target cleared and throws.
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

public class ForgetActivityV2_ViewBinding implements Unbinder {
  private ForgetActivityV2 target;

  /**
   * Kept only so unbind can detach the click listeners that the constructor attached.
   */
  private View viewTitleLeftBtn;

  private View viewTvGenCode;

  private View viewTvNext;

  @UiThread
  public ForgetActivityV2_ViewBinding(final ForgetActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from source, and castView
    // throws if the view has another type, so a layout mismatch shows up at bind time rather than
    // as a null later.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click binding are only looked up and cast, with findRequiredViewAsType doing
    // both in one call.
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearEditText.class);
    target.linePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cet_code, "field 'cetCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_gen_code, "field 'tvGenCode' and method 'onClick'");
    target.tvGenCode = Utils.castView(view, R.id.tv_gen_code, "field 'tvGenCode'", TextView.class);
    viewTvGenCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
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
    ForgetActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first is what makes a second unbind call throw instead of repeating the
    // work.
    this.target = null;

    target.titleLeftBtn = null;
    target.cetPhone = null;
    target.linePhone = null;
    target.cetCode = null;
    target.tvGenCode = null;
    target.llCode = null;
    target.lineCode = null;
    target.tvNext = null;

    // Listeners are removed through the stored views rather than through target's fields, because
    // those fields were set to null just above.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTvGenCode.setOnClickListener(null);
    viewTvGenCode = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
