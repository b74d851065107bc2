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

/**
 * Connects ProjectProgressActivity's eight annotated view fields to the views found in source,
 * throwing if any id is missing, and sends debounced clicks on the title back button to the
 * no-argument onViewClicked. unbind nulls every field and removes that one click listener, and it
 * throws if called a second time. Only the back button has a listener, so only its view is kept
 * for unbind.
 */
public class ProjectProgressActivity_ViewBinding implements Unbinder {

  private ProjectProgressActivity target;

  /**
   * The back button is kept so that unbind can remove its click listener.
   */
  private View titleLeftBtnView;

  @UiThread
  public ProjectProgressActivity_ViewBinding(ProjectProgressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks that it is an ImageView. A missing
    // view or a wrong type throws with the quoted field name.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click is forwarded without the view because the target method takes no arguments.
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
    ProjectProgressActivity target = this.target;
    // target doubles as the "already unbound" flag, and it is cleared before the fields are
    // nulled.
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

    // The listener is removed so the back button no longer refers to this binding after unbind.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
