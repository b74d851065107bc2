/*
 * Binds twelve views of LivePullActivity, found by id in the given root. They include two video
 * views, a chat room widget, and small and large avatar and nickname views for the remote user. No
 * click listeners are installed, so unbind only has to null the fields after checking it has not
 * already run.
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
import com.lorvabex.live.widget.ChatRoomViewV2;

public class LivePullActivity_ViewBinding implements Unbinder {
  private LivePullActivity target;

  /**
   * Each lookup throws if the id is absent or the view has another type, so the layout must define
   * all twelve ids.
   */
  @UiThread
  public LivePullActivity_ViewBinding(LivePullActivity target, View source) {
    this.target = target;

    // Both video surfaces are bound first; txVideoRemote is separate from the main txVideo.
    target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
    target.txVideoRemote = Utils.findRequiredViewAsType(source, R.id.tx_video_remote, "field 'txVideoRemote'", TXCloudVideoView.class);
    target.clLive = Utils.findRequiredViewAsType(source, R.id.cl_live, "field 'clLive'", ConstraintLayout.class);
    target.chatRoom = Utils.findRequiredViewAsType(source, R.id.chat_room, "field 'chatRoom'", ChatRoomViewV2.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.ivAvatorRemote = Utils.findRequiredViewAsType(source, R.id.iv_avator_remote, "field 'ivAvatorRemote'", ImageView.class);
    target.tvNickRemote = Utils.findRequiredViewAsType(source, R.id.tv_nick_remote, "field 'tvNickRemote'", TextView.class);
    target.llRemote = Utils.findRequiredViewAsType(source, R.id.ll_remote, "field 'llRemote'", LinearLayout.class);
    target.ivRemote = Utils.findRequiredViewAsType(source, R.id.iv_remote, "field 'ivRemote'", ImageView.class);
    // A second, larger avatar and nickname pair is bound alongside the smaller remote ones.
    target.ivAvatorRemoteBig = Utils.findRequiredViewAsType(source, R.id.iv_avator_remote_big, "field 'ivAvatorRemoteBig'", ImageView.class);
    target.tvNickRemoteBig = Utils.findRequiredViewAsType(source, R.id.tv_nick_remote_big, "field 'tvNickRemoteBig'", TextView.class);
    target.toChat = Utils.findRequiredViewAsType(source, R.id.to_chat, "field 'toChat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePullActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once bindings are cleared.
    target.txVideo = null;
    target.txVideoRemote = null;
    target.clLive = null;
    target.chatRoom = null;
    target.ivCamera = null;
    target.ivAvatorRemote = null;
    target.tvNickRemote = null;
    target.llRemote = null;
    target.ivRemote = null;
    target.ivAvatorRemoteBig = null;
    target.tvNickRemoteBig = null;
    target.toChat = null;
  }
}
