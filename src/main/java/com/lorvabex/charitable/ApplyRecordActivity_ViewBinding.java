/*
 * Connects an ApplyRecordActivity to the views in its layout and later releases them. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * stores it on the activity, failing at once on a missing or wrongly typed view. The left title
 * button also gets a click listener that forwards to onViewClicked. unbind reverses all of this
 * and can run only once.
 */
package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.eshop.R;

public class ApplyRecordActivity_ViewBinding implements Unbinder {
  private ApplyRecordActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's own field has been
   * cleared.
   */
  private View titleLeftBtnView;

  @UiThread
  public ApplyRecordActivity_ViewBinding(final ApplyRecordActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // The debouncing listener ignores repeat clicks fired in quick succession, so a fast double
    // tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRecordActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    // Clearing the listener drops the reference to the activity that the anonymous class holds.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
