/*
 * Connects ShopActivity's annotated fields to views in the given source view, and its click
 * handler to the back text view. The constructor looks up the pager, the tab layout and tvBack,
 * and routes tvBack clicks to target.onClick. unbind clears every field and the listener, so it
 * can run only once.
 */
package com.lorvabex.bsh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.Views.MyShopTabLayout;
import com.lorvabex.eshop.R;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  private View tvBackView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target, View source) {
    this.target = target;

    View view;
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MyShopTabLayout.class);
    // The single lookup is used both to fill the field and to attach the listener, so the view is
    // kept in tvBackView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive within a short window of each
    // other.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.tab = null;
    target.tvBack = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
