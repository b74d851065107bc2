/*
 * Wires VipRechargeCardInfoActivity to its layout without reflection at runtime. The constructor
 * looks up six views in source and stores them in the activity's fields. It then attaches
 * debounced click listeners to the two title buttons, and both forward the clicked view to
 * target.onClick. unbind reverses all of this and may run only once.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipRechargeCardInfoActivity_ViewBinding implements Unbinder {
  private VipRechargeCardInfoActivity target;

  /**
   * Kept so unbind can detach the listener; the activity has no field for this button.
   */
  private View viewTitleLeftBtn;

  private View viewTitleRightTv;

  @UiThread
  public VipRechargeCardInfoActivity_ViewBinding(final VipRechargeCardInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // mismatches fail at bind time.
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    viewTitleLeftBtn = view;
    // ButterKnife's debouncing listener drops further clicks until its posted reset runs, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_tv, "method 'onClick'");
    viewTitleRightTv = view;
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
    VipRechargeCardInfoActivity target = this.target;
    // A second unbind throws instead of silently clearing nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.ivAvator = null;
    target.tvPhone = null;
    target.ivCode = null;
    target.tvName = null;
    target.clRoot = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // old activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
  }
}
