/*
 * Wires ShopHomeFragment to its layout: the constructor finds each required view in source,
 * assigns it to the fragment's fields, and attaches debounced click listeners that forward to
 * onClick for the search bar and the back view. unbind reverses this by nulling the fragment
 * fields and detaching both listeners, and a second call throws.
 */
package com.lorvabex.bsh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class ShopHomeFragment_ViewBinding implements Unbinder {
  private ShopHomeFragment target;

  /**
   * Holds the views that carry click listeners so unbind can detach them. The back view has no
   * field on the fragment and is kept only here.
   */
  private View searchBgView;

  private View backView;

  @UiThread
  public ShopHomeFragment_ViewBinding(final ShopHomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The description text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.v_search_bg, "field 'vSearchBg' and method 'onClick'");
    target.vSearchBg = Utils.castView(view, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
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
    ShopHomeFragment target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSearchBg = null;
    target.mRelativeLayout = null;
    target.rvContent = null;
    target.srlContent = null;

    searchBgView.setOnClickListener(null);
    searchBgView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
