/*
 * Connects VideoV2Activity's annotated fields to views in its layout and sends clicks on six views
 * to its onViewClicked. The constructor looks up each view by id and fails if a required view is
 * missing or of the wrong type. It keeps its own references to the clickable views so that unbind
 * can remove their listeners. unbind clears the target's fields and those listeners and can run
 * only once.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.lorvabex.eshop.R;

public class VideoV2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private VideoV2Activity target;

  /**
   * Kept only so unbind can detach the listeners; toChatView exists here although the activity has
   * no field for that view.
   */
  private View tvFocusView;
  private View clHeadView;
  private View ivCloseView;
  private View clEatView;
  private View clShareView;
  private View toChatView;

  @UiThread
  public VideoV2Activity_ViewBinding(final VideoV2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", StandardGSYVideoPlayer.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    View view;
    // Each clickable view is found once, cast into its field and given a debounced listener that
    // passes the view to onViewClicked, which switches on its id.
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onViewClicked'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    tvFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_head, "field 'clHead' and method 'onViewClicked'");
    target.clHead = Utils.castView(view, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    clHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivEat = Utils.findRequiredViewAsType(source, R.id.iv_eat, "field 'ivEat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_eat, "field 'clEat' and method 'onViewClicked'");
    target.clEat = Utils.castView(view, R.id.cl_eat, "field 'clEat'", ConstraintLayout.class);
    clEatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_share, "field 'clShare' and method 'onViewClicked'");
    target.clShare = Utils.castView(view, R.id.cl_share, "field 'clShare'", ConstraintLayout.class);
    clShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click is bound for to_chat, so the view is found but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.to_chat, "method 'onViewClicked'");
    toChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind call throw.
    VideoV2Activity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.player = null;
    target.ivAvator = null;
    target.tvRoomName = null;
    target.tvFansCount = null;
    target.tvFocus = null;
    target.clHead = null;
    target.ivClose = null;
    target.tvAddress = null;
    target.ivEat = null;
    target.clEat = null;
    target.ivShare = null;
    target.clShare = null;

    // Listeners are removed so the views no longer call into the activity.
    tvFocusView.setOnClickListener(null);
    tvFocusView = null;
    clHeadView.setOnClickListener(null);
    clHeadView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    clEatView.setOnClickListener(null);
    clEatView = null;
    clShareView.setOnClickListener(null);
    clShareView = null;
    toChatView.setOnClickListener(null);
    toChatView = null;
  }
}
