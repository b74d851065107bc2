/*
 * Connects LiveEmptyActivity's three view fields to views found by id in the given root and sends
 * debounced taps on tv_mic to onViewClicked. unbind nulls those fields, detaches the click
 * listener, and may run only once.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;

public class LiveEmptyActivity_ViewBinding implements Unbinder {
  private LiveEmptyActivity target;

  /**
   * Kept so unbind can remove the tap listener after the target's fields are cleared.
   */
  private View micView;

  @UiThread
  public LiveEmptyActivity_ViewBinding(final LiveEmptyActivity target, View source) {
    this.target = target;

    View view;
    target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
    target.txVideoLocal = Utils.findRequiredViewAsType(source, R.id.tx_video_local, "field 'txVideoLocal'", TXCloudVideoView.class);
    // One lookup serves both the tvMic field and the click source.
    view = Utils.findRequiredView(source, R.id.tv_mic, "field 'tvMic' and method 'onViewClicked'");
    target.tvMic = Utils.castView(view, R.id.tv_mic, "field 'tvMic'", TextView.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveEmptyActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txVideo = null;
    target.txVideoLocal = null;
    target.tvMic = null;

    micView.setOnClickListener(null);
    micView = null;
  }
}
