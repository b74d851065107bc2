/*
 * Connects ButtomListFragment's rlAddress and btnCreat fields to views found by id in source, and
 * sends btnCreat clicks to onViewClicked through ButterKnife's debouncing listener. A required
 * view that is missing or of the wrong type fails the lookup. unbind undoes the bindings once.
 */
package com.lorvabex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ButtomListFragment_ViewBinding implements Unbinder {
  private ButtomListFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View btnCreatView;

  @UiThread
  public ButtomListFragment_ViewBinding(final ButtomListFragment target, View source) {
    this.target = target;

    View view;
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_creat, "field 'btnCreat' and method 'onViewClicked'");
    // btnCreat is looked up once untyped, so the same view can serve as both the typed field and
    // the click source.
    target.btnCreat = Utils.castView(view, R.id.btn_creat, "field 'btnCreat'", TextView.class);
    btnCreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtomListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAddress = null;
    target.btnCreat = null;

    btnCreatView.setOnClickListener(null);
    btnCreatView = null;
  }
}
