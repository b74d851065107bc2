/*
 * Connects the LiveAnchorInfoDialog fields to views in the inflated anchor-info layout and routes
 * clicks on seven of them into the dialog's onClick. Each clickable view is looked up once, cast
 * to TextView for its field, kept in a private field and given a debouncing listener. unbind first
 * clears the target's fields, then uses the private fields to detach those listeners. The
 * constructor expects every listed id to be present in the layout.
 */
package com.lorvabex.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class LiveAnchorInfoDialog_ViewBinding implements Unbinder {
  private LiveAnchorInfoDialog target;

  /**
   * One field per clickable view, kept so unbind can still reach the views after the target's
   * fields are cleared.
   */
  private View reformView;
  private View fansCountView;
  private View focusCountView;
  private View fansView;
  private View focusTopView;
  private View focusView;
  private View personPageView;

  @UiThread
  public LiveAnchorInfoDialog_ViewBinding(LiveAnchorInfoDialog target, View source) {
    this.target = target;

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    View view;
    // Throws if tv_reform is missing; the description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_reform, "field 'tvReform' and method 'onClick'");
    // castView throws if the found view is not a TextView.
    target.tvReform = Utils.castView(view, R.id.tv_reform, "field 'tvReform'", TextView.class);
    reformView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset posted
    // to the main thread runs, so a quick double tap calls onClick once; p0 is the view whose id
    // onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount' and method 'onClick'");
    target.tvFansCount = Utils.castView(view, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    fansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus_count, "field 'tvFocusCount' and method 'onClick'");
    target.tvFocusCount = Utils.castView(view, R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
    focusCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onClick'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus_top, "field 'tvFocusTop' and method 'onClick'");
    target.tvFocusTop = Utils.castView(view, R.id.tv_focus_top, "field 'tvFocusTop'", TextView.class);
    focusTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider views need no cast or listener, so they are bound as plain Views.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_page, "field 'tvPersonPage' and method 'onClick'");
    target.tvPersonPage = Utils.castView(view, R.id.tv_person_page, "field 'tvPersonPage'", TextView.class);
    personPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAnchorInfoDialog target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to views of the old layout.
    target.tvNick = null;
    target.tvReform = null;
    target.tvFansCount = null;
    target.tvFocusCount = null;
    target.tvFans = null;
    target.tvFocusTop = null;
    target.vLine = null;
    target.vLine1 = null;
    target.tvFocus = null;
    target.tvPersonPage = null;
    target.ivAvator = null;

    // Removing each listener also drops that anonymous class's reference to the dialog through the
    // captured target.
    reformView.setOnClickListener(null);
    reformView = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    focusCountView.setOnClickListener(null);
    focusCountView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    focusTopView.setOnClickListener(null);
    focusTopView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    personPageView.setOnClickListener(null);
    personPageView = null;
  }
}
