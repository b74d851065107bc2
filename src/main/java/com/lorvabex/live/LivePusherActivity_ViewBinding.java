/*
 * Binds tx_video and chat_room onto txVideo and chatRoom of LivePusherActivity, throwing if either
 * view is missing or of the wrong type, and nulls both on unbind.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;
import com.lorvabex.live.widget.ChatRoomViewPusher;

public class LivePusherActivity_ViewBinding implements Unbinder {
  private LivePusherActivity target;

  @UiThread
  public LivePusherActivity_ViewBinding(LivePusherActivity target, View source) {
    this.target = target;

    target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
    target.chatRoom = Utils.findRequiredViewAsType(source, R.id.chat_room, "field 'chatRoom'", ChatRoomViewPusher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePusherActivity target = this.target;
    // Makes unbind one-shot: a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txVideo = null;
    target.chatRoom = null;
  }
}
