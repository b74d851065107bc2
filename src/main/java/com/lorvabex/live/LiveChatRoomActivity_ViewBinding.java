/*
 * Connects LiveChatRoomActivity's liveList field to the required live_list view in the source,
 * failing if that view is absent. unbind clears the field, and a second unbind throws because the
 * first one sets target to null.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;
import com.lorvabex.live.widget.LiveListRecycleView;

public class LiveChatRoomActivity_ViewBinding implements Unbinder {
  private LiveChatRoomActivity target;

  @UiThread
  public LiveChatRoomActivity_ViewBinding(LiveChatRoomActivity target, View source) {
    this.target = target;

    target.liveList = Utils.findRequiredViewAsType(source, R.id.live_list, "field 'liveList'", LiveListRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveList = null;
  }
}
