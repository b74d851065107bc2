/*
 * Connects the activity's header widget fields to views found by id in a given source view, and
 * clears them again on unbind. The constructor runs when initViews calls ButterKnife.bind(this,
 * view) with the inflated header, so every lookup searches only that header. unbind reverses the
 * work and may be called once.
 */
package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CharitableDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor; unbind nulls it and uses that null as its
   * already-unbound flag.
   */
  private CharitableDetailActivity target;

  @UiThread
  public CharitableDetailActivity_ViewBinding(CharitableDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the source has no view with that
    // id or the view has another type, so a header layout without any one of these ids stops the
    // binding.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvNotStartTarget = Utils.findRequiredViewAsType(source, R.id.tv_notStartTarget, "field 'tvNotStartTarget'", TextView.class);
    target.llNotStart = Utils.findRequiredViewAsType(source, R.id.ll_notStart, "field 'llNotStart'", LinearLayout.class);
    target.tvCurrentMoney = Utils.findRequiredViewAsType(source, R.id.tv_currentMoney, "field 'tvCurrentMoney'", TextView.class);
    target.tvPayTimes = Utils.findRequiredViewAsType(source, R.id.tv_payTimes, "field 'tvPayTimes'", TextView.class);
    target.tvShareTimes = Utils.findRequiredViewAsType(source, R.id.tv_shareTimes, "field 'tvShareTimes'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvStartTarget = Utils.findRequiredViewAsType(source, R.id.tv_startTarget, "field 'tvStartTarget'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llStarted = Utils.findRequiredViewAsType(source, R.id.ll_started, "field 'llStarted'", LinearLayout.class);
    target.llStory = Utils.findRequiredViewAsType(source, R.id.ll_story, "field 'llStory'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBeneficiary = Utils.findRequiredViewAsType(source, R.id.tv_beneficiary, "field 'tvBeneficiary'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
    target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    target.tvLastMoneyWay = Utils.findRequiredViewAsType(source, R.id.tv_lastMoneyWay, "field 'tvLastMoneyWay'", TextView.class);
    target.tvJoinTitle = Utils.findRequiredViewAsType(source, R.id.tv_joinTitle, "field 'tvJoinTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharitableDetailActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any code that writes to these fields, such as bindDetail, meets null
    // references.
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNotStartTarget = null;
    target.llNotStart = null;
    target.tvCurrentMoney = null;
    target.tvPayTimes = null;
    target.tvShareTimes = null;
    target.progressBar = null;
    target.tvStartTarget = null;
    target.tvProgress = null;
    target.llStarted = null;
    target.llStory = null;
    target.tvTime = null;
    target.tvBeneficiary = null;
    target.tvUse = null;
    target.tvPlan = null;
    target.tvLastMoneyWay = null;
    target.tvJoinTitle = null;
  }
}
