/*
 * Connects MyCardListActivity to its layout: the constructor looks up three views by id and stores
 * them in the activity's fields, failing if one is missing, and routes clicks on the title bar's
 * left button to onClick. unbind reverses this by clearing those fields and the button's listener.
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

public class MyCardListActivity_ViewBinding implements Unbinder {
  private MyCardListActivity target;

  /**
   * Kept so that unbind can remove the click listener it sets.
   */
  private View titleLeftBtn;

  @UiThread
  public MyCardListActivity_ViewBinding(final MyCardListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    titleLeftBtn = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MyCardListActivity target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.srlContent = null;
    target.rvContent = null;

    titleLeftBtn.setOnClickListener(null);
    titleLeftBtn = null;
  }
}
