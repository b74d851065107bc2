/*
 * Finds the two video views under the source view and assigns them to RtcDemoActivity's fields,
 * and a missing id makes construction fail. unbind nulls both fields, and calling it a second time
 * throws IllegalStateException.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;

public class RtcDemoActivity_ViewBinding implements Unbinder {
	private RtcDemoActivity target;

	@UiThread
	public RtcDemoActivity_ViewBinding(RtcDemoActivity target, View source) {
		this.target = target;

		target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
		target.txVideoSmall = Utils.findRequiredViewAsType(source, R.id.tx_video_small, "field 'txVideoSmall'", TXCloudVideoView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RtcDemoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txVideo = null;
		target.txVideoSmall = null;
	}
}
