/*
 * Connects LiveCenterListFragment's list and refresh-layout fields to the views with ids
 * rv_content and srl_content in the given root, and sets both fields back to null on unbind.
 */
package com.lorvabex.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class LiveCenterListFragment_ViewBinding implements Unbinder {
  private LiveCenterListFragment target;

  @UiThread
  public LiveCenterListFragment_ViewBinding(LiveCenterListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCenterListFragment target = this.target;
    // A second unbind throws instead of silently clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlContent = null;
  }
}
