/*
 * Connects IdentifyInfoActivity's @BindView fields and its onClick method to views in the inflated
 * layout for ButterKnife.bind(this). The constructor looks up every view by id in source and casts
 * it to its field's type. For the five clickable views it also installs a listener that forwards
 * to target.onClick and keeps the view in a field of its own. unbind clears every activity field,
 * then detaches those five listeners, and a second call throws.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IdentifyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards means the bindings were released.
   */
  private IdentifyInfoActivity target;

  /**
   * These five views get click listeners; keeping them here lets unbind detach the listeners
   * without reading the activity's nulled fields.
   */
  private View friendView;
  private View returnView;
  private View wxView;
  private View timelineView;
  private View picView;

  @UiThread
  public IdentifyInfoActivity_ViewBinding(final IdentifyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, so the same view serves as the activity's field and as the
    // holder of the listener.
    view = Utils.findRequiredView(source, R.id.tv_friend, "field 'tvFriend' and method 'onClick'");
    target.tvFriend = Utils.castView(view, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    friendView = view;
    // Forwards to the activity's single onClick, which tells the buttons apart by view id; repeat
    // clicks are ignored until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onClick'");
    target.tvReturn = Utils.castView(view, R.id.tv_return, "field 'tvReturn'", TextView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step; a missing id or wrong type
    // raises an error that quotes the field description.
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'clTitle'", ConstraintLayout.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.rlIvWx = Utils.findRequiredViewAsType(source, R.id.rl_iv_wx, "field 'rlIvWx'", RelativeLayout.class);
    target.tvTvWx = Utils.findRequiredViewAsType(source, R.id.tv_tv_wx, "field 'tvTvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_wx, "field 'clWx' and method 'onClick'");
    target.clWx = Utils.castView(view, R.id.cl_wx, "field 'clWx'", ConstraintLayout.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlIvTimeline = Utils.findRequiredViewAsType(source, R.id.rl_iv_timeline, "field 'rlIvTimeline'", RelativeLayout.class);
    target.tvTvTimeline = Utils.findRequiredViewAsType(source, R.id.tv_tv_timeline, "field 'tvTvTimeline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_timeline, "field 'clTimeline' and method 'onClick'");
    target.clTimeline = Utils.castView(view, R.id.cl_timeline, "field 'clTimeline'", ConstraintLayout.class);
    timelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlIvPic = Utils.findRequiredViewAsType(source, R.id.rl_iv_pic, "field 'rlIvPic'", RelativeLayout.class);
    target.tvTvPic = Utils.findRequiredViewAsType(source, R.id.tv_tv_pic, "field 'tvTvPic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_pic, "field 'clPic' and method 'onClick'");
    target.clPic = Utils.castView(view, R.id.cl_pic, "field 'clPic'", ConstraintLayout.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // clInfo is the card the activity renders into its share bitmap.
    target.clInfo = Utils.findRequiredViewAsType(source, R.id.cl_info, "field 'clInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyInfoActivity target = this.target;
    // Guards against releasing twice, which would otherwise fail on the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the bindings count as released from this point
    // on.
    this.target = null;

    target.tvFriend = null;
    target.tvReturn = null;
    target.clTitle = null;
    target.ivAvator = null;
    target.tvInfo = null;
    target.ivCode = null;
    target.rlIvWx = null;
    target.tvTvWx = null;
    target.clWx = null;
    target.rlIvTimeline = null;
    target.tvTvTimeline = null;
    target.clTimeline = null;
    target.rlIvPic = null;
    target.tvTvPic = null;
    target.clPic = null;
    target.clInfo = null;

    // Listeners are detached last, through the views saved in the constructor, and each saved view
    // is then dropped.
    friendView.setOnClickListener(null);
    friendView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    timelineView.setOnClickListener(null);
    timelineView = null;
    picView.setOnClickListener(null);
    picView = null;
  }
}
