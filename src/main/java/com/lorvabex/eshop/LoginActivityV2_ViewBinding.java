/*
 * Binds the views of a LoginActivityV2 layout to the activity's fields and sends clicks on six of
 * them to the activity's single onClick method. It also undoes all of that when unbind is called.
 * The constructor looks up each required view under the given source view and casts it to the
 * field's type. For each clickable view it also keeps its own reference, so the listener can be
 * detached later. unbind clears the activity's fields and removes those listeners. It works once
 * per binding, and a second call throws.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.ClearEditText;

public class LoginActivityV2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null means the bindings were already cleared.
   */
  private LoginActivityV2 target;

  /**
   * These view fields are kept apart from the activity's fields because unbind clears those first
   * and still needs these views to remove their click listeners.
   */
  private View viewTitleLeftBtn;

  private View viewTvGenCode;

  private View viewIvPassword;

  private View viewTvLogin;

  private View viewTvLoginType;

  private View viewTvForgetPassword;

  @UiThread
  public LoginActivityV2_ViewBinding(final LoginActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // Butter Knife's debouncing listener collapses rapid repeated taps into one doClick, which
    // passes the view on to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need no click listener are found and cast in one call, with no separate reference
    // kept in this binding.
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearEditText.class);
    // Declared as a plain View on the activity, so no cast is needed.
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
    target.cetPassword = Utils.findRequiredViewAsType(source, R.id.cet_password, "field 'cetPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
    target.ivPassword = Utils.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    viewIvPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    target.linePassword = Utils.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'tvLoginType' and method 'onClick'");
    target.tvLoginType = Utils.castView(view, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    viewTvLoginType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewTvForgetPassword = view;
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
    // The activity is copied to a local before the field is nulled, so the rest of this method can
    // still clear its fields, while any later call sees null and throws.
    LoginActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.cetPhone = null;
    target.linePhone = null;
    target.cetCode = null;
    target.tvGenCode = null;
    target.llCode = null;
    target.cetPassword = null;
    target.ivPassword = null;
    target.llPassword = null;
    target.lineCode = null;
    target.linePassword = null;
    target.tvLogin = null;
    target.tvLoginType = null;
    target.tvForgetPassword = null;

    // Listeners are removed through the saved views, because the activity's matching fields were
    // nulled just above.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTvGenCode.setOnClickListener(null);
    viewTvGenCode = null;
    viewIvPassword.setOnClickListener(null);
    viewIvPassword = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvLoginType.setOnClickListener(null);
    viewTvLoginType = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
  }
}
