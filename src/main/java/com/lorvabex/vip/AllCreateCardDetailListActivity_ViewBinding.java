/*
 * Connects the activity's annotated view fields to views found by id in the given root, routes
 * back-button clicks to onViewClicked, and clears everything in unbind. Each lookup throws if the
 * id is missing or the view has the wrong type, and the message names the field. unbind may run
 * only once: a second call throws IllegalStateException because target is already null.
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

public class AllCreateCardDetailListActivity_ViewBinding implements Unbinder {
  private AllCreateCardDetailListActivity target;

  /**
   * Kept so that unbind can remove the click listener without going through the activity's fields.
   */
  private View titleLeftView;

  @UiThread
  public AllCreateCardDetailListActivity_ViewBinding(final AllCreateCardDetailListActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCreateCardDetailListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first so that any later unbind fails at once.
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.rvContent = null;
    target.srlContent = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
