/*
 * Binds ApplyToUseActivity's views from a root view. The constructor looks up each id, checks its
 * type and assigns it to the matching field. The back button and the apply button also get click
 * listeners that forward to onViewClicked. unbind clears every field and both listeners, and it
 * can run only once per binding.
 */
package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ApplyToUseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private ApplyToUseActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the fields are
   * cleared.
   */
  private View titleLeftView;
  private View tvApplyView;

  @UiThread
  public ApplyToUseActivity_ViewBinding(final ApplyToUseActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // The view is fetched once, then cast into the field and given the listener, so field and
    // handler share one instance.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // The debouncing listener ignores clicks that follow too closely on the first, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.llFailReason = Utils.findRequiredViewAsType(source, R.id.ll_failReason, "field 'llFailReason'", LinearLayout.class);
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", EditText.class);
    target.edtUse = Utils.findRequiredViewAsType(source, R.id.edt_use, "field 'edtUse'", EditText.class);
    target.spBankName = Utils.findRequiredViewAsType(source, R.id.sp_bankName, "field 'spBankName'", Spinner.class);
    target.edtChildBankName = Utils.findRequiredViewAsType(source, R.id.edt_childBankName, "field 'edtChildBankName'", EditText.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_userName, "field 'edtUserName'", EditText.class);
    target.edtBankAccount = Utils.findRequiredViewAsType(source, R.id.edt_bankAccount, "field 'edtBankAccount'", EditText.class);
    target.edtIdCard = Utils.findRequiredViewAsType(source, R.id.edt_idCard, "field 'edtIdCard'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing the fields makes a second unbind throw instead of silently
    // doing nothing.
    ApplyToUseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.tvReason = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.llFailReason = null;
    target.edtMoney = null;
    target.edtUse = null;
    target.spBankName = null;
    target.edtChildBankName = null;
    target.edtUserName = null;
    target.edtBankAccount = null;
    target.edtIdCard = null;
    target.edtTel = null;
    target.tvApply = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer point back at the activity after unbinding.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;

  }
}
