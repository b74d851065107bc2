/*
 * Binds ten views by id onto fields of LivePusherActivityV2 and clears them again on unbind. The
 * constructor looks each one up in the given source view and casts it to the field's type through
 * ButterKnife's Utils, which throws when a required view is missing or of another type. unbind can
 * run only once: it drops the target reference, then nulls every field, and a second call throws
 * IllegalStateException because the target is already null.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;
import com.lorvabex.live.widget.ChatRoomViewPusherV2;

public class LivePusherActivityV2_ViewBinding implements Unbinder {
  private LivePusherActivityV2 target;

  @UiThread
  public LivePusherActivityV2_ViewBinding(LivePusherActivityV2 target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
    target.txVideoRemote = Utils.findRequiredViewAsType(source, R.id.tx_video_remote, "field 'txVideoRemote'", TXCloudVideoView.class);
    target.chatRoom = Utils.findRequiredViewAsType(source, R.id.chat_room, "field 'chatRoom'", ChatRoomViewPusherV2.class);
    target.clLive = Utils.findRequiredViewAsType(source, R.id.cl_live, "field 'clLive'", ConstraintLayout.class);
    target.ivAvatorRemote = Utils.findRequiredViewAsType(source, R.id.iv_avator_remote, "field 'ivAvatorRemote'", ImageView.class);
    target.tvNickRemote = Utils.findRequiredViewAsType(source, R.id.tv_nick_remote, "field 'tvNickRemote'", TextView.class);
    target.llRemote = Utils.findRequiredViewAsType(source, R.id.ll_remote, "field 'llRemote'", LinearLayout.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    target.tvMic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tvMic'", TextView.class);
    target.llMic = Utils.findRequiredViewAsType(source, R.id.ll_mic, "field 'llMic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the reference can be cleared before the fields are
    // nulled.
    LivePusherActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txVideo = null;
    target.txVideoRemote = null;
    target.chatRoom = null;
    target.clLive = null;
    target.ivAvatorRemote = null;
    target.tvNickRemote = null;
    target.llRemote = null;
    target.ivMic = null;
    target.tvMic = null;
    target.llMic = null;
  }
}
