/*
 * Binds the record list screen's title, RecyclerView and refresh layout into the activity's
 * fields. It routes the back button's debounced click to the no-argument onClick. unbind clears
 * those fields and the listener, and throws if called a second time.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class VipRechargeCardRecordActivity_ViewBinding implements Unbinder {
  private VipRechargeCardRecordActivity target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View viewTitleLeftBtn;

  @UiThread
  public VipRechargeCardRecordActivity_ViewBinding(final VipRechargeCardRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types fail here with an exception naming the field.
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    viewTitleLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRechargeCardRecordActivity target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.rvContent = null;
    target.srlContent = null;

    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
  }
}
