/*
 * Binds the back button, search field, list and refresh layout of MyFocusActivity by id, throwing
 * if any is missing or of the wrong type. The back button is wired to onClick through a
 * DebouncingOnClickListener, which filters out rapid repeat taps. unbind nulls the four fields,
 * removes the click listener and drops the stored view; it can run only once, and a second call
 * throws IllegalStateException.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class MyFocusActivity_ViewBinding implements Unbinder {
  private MyFocusActivity target;

  private View ivBackView;

  @UiThread
  public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing view reports both users of it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can remove the listener; otherwise the view would keep holding the listener
    // and, through it, the activity.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.edtSearch = null;
    target.rvContent = null;
    target.srlContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
