/*
 * Connects IdentifyFriendActivity's @BindView fields and its onClick method to views in the
 * inflated layout, and releases them again; ButterKnife.bind(this) in the activity uses this
 * class. The constructor looks up each view by id in source and casts it to the field's type. For
 * the two title buttons it also attaches a listener that forwards to target.onClick. unbind nulls
 * those fields and detaches the listeners, and it may be called only once per instance.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IdentifyFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private IdentifyFriendActivity target;

  /**
   * The two clickable views are kept here as well, so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View titleLeftBtn;
  private View titleRightBtn;

  @UiThread
  public IdentifyFriendActivity_ViewBinding(final IdentifyFriendActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the id is missing from the layout or
    // the view has another type.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // Looked up and cast in two steps, because the same view is needed both as the activity's
    // field and as the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // first one, then passes the view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onClick'");
    target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    titleRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tvIdentify'", TextView.class);
    target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyFriendActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.edtSearch = null;
    target.rvContent = null;
    target.srlContent = null;
    target.ivAvator = null;
    target.tvPhone = null;
    target.tvNick = null;
    target.tvIdentify = null;
    target.llInvite = null;

    // Listeners are removed through the saved views, because the activity's matching fields are
    // already null at this point.
    titleLeftBtn.setOnClickListener(null);
    titleLeftBtn = null;
    titleRightBtn.setOnClickListener(null);
    titleRightBtn = null;
  }
}
