/*
 * Binds the layout under a ChatRoomViewPusher to its view fields, in the style of Butter Knife.
 * The constructor looks up each view in `source` by id and assigns it to the target. It also gives
 * nine of those views a debouncing click listener, and every one of them forwards to the target's
 * single `onClick`. Those nine views are kept in this class's own fields so that `unbind` can
 * detach their listeners. `unbind` then clears every target field, and it may succeed only once
 * per binding.
 */
package com.lorvabex.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.lorvabex.live.gift.GiftAnimationLeftView;

public class ChatRoomViewPusher_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; `unbind` uses a null here to detect that it already
   * ran.
   */
  private ChatRoomViewPusher target;

  /**
   * Each of these nine View fields holds a view that got a click listener, so that `unbind` can
   * remove the listener without looking the view up again.
   */
  private View focusView;

  private View headView;

  private View closeView;

  private View starView;

  private View startCountView;

  private View beautyView;

  private View filterView;

  private View inputTextView;

  private View cameraView;

  /**
   * `findRequiredView` and `findRequiredViewAsType` throw if the id is absent from `source`; the
   * quoted description names the field in that error.
   */
  @UiThread
  public ChatRoomViewPusher_ViewBinding(ChatRoomViewPusher target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, because the raw View is needed both for the cast
    // field and for attaching the listener.
    View view;
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    // `castView` fails with the same description style if the found view is not a TextView, so a
    // layout type change surfaces here at bind time.
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    focusView = view;
    // Butter Knife's debouncing listener drops a click that follows another before the main thread
    // re-enables clicks, so a fast double tap reaches `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method, so `onClick` must branch on `v`'s id to tell
        // the focus, head, close and other buttons apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_head, "field 'clHead' and method 'onClick'");
    target.clHead = Utils.castView(view, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'onClick'");
    target.ivStar = Utils.castView(view, R.id.iv_star, "field 'ivStar'", ImageView.class);
    starView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_count, "field 'tvStartCount' and method 'onClick'");
    target.tvStartCount = Utils.castView(view, R.id.tv_start_count, "field 'tvStartCount'", TextView.class);
    startCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_beauty, "field 'ivBeauty' and method 'onClick'");
    target.ivBeauty = Utils.castView(view, R.id.iv_beauty, "field 'ivBeauty'", ImageView.class);
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'onClick'");
    target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tvInput' and method 'onClick'");
    target.tvInput = Utils.castView(view, R.id.tv_input, "field 'tvInput'", TextView.class);
    inputTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five views are bound without listeners, so `unbind` only nulls their target fields and
    // has no View field to clear here.
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", InputView.class);
    target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", ChatRecycleView.class);
    target.gift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'gift'", GiftAnimationLeftView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    // The camera button follows the non-clickable views, but every lookup is independent, so this
    // order has no effect on the result.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because `this.target` is cleared before the target's fields are nulled.
    ChatRoomViewPusher target = this.target;
    // A second `unbind` finds `target` already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these 17 fields stops the target from holding views after the layout is discarded;
    // the target must not touch them after this point.
    target.ivAvator = null;
    target.tvRoomName = null;
    target.tvFansCount = null;
    target.tvFocus = null;
    target.clHead = null;
    target.ivClose = null;
    target.ivStar = null;
    target.tvStartCount = null;
    target.ivBeauty = null;
    target.ivFilter = null;
    target.tvInput = null;
    target.input = null;
    target.chat = null;
    target.gift = null;
    target.clBottom = null;
    target.clRoot = null;
    target.ivCamera = null;

    // Each listener captures `target`, so removing it keeps the view from keeping the target
    // alive; the stored View field is then dropped too.
    focusView.setOnClickListener(null);
    focusView = null;
    headView.setOnClickListener(null);
    headView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    starView.setOnClickListener(null);
    starView = null;
    startCountView.setOnClickListener(null);
    startCountView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    inputTextView.setOnClickListener(null);
    inputTextView = null;
    // The camera listener is removed last, matching the order in which the constructor bound it.
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
