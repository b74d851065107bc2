/*
 * Finds the video surface and the default image inside a LivePlayerView's inflated layout and
 * stores them in the widget's txVideo and ivDefault fields. No listeners are attached, so unbind()
 * only clears the two fields and throws if called a second time.
 */
package com.lorvabex.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.eshop.R;

public class LivePlayerView_ViewBinding implements Unbinder {
    private LivePlayerView target;

    @UiThread
    public LivePlayerView_ViewBinding(LivePlayerView target, View source) {
        this.target = target;

        target.txVideo = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'txVideo'", TXCloudVideoView.class);
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePlayerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target first makes a repeated unbind fail instead of clearing the fields
        // again.
        this.target = null;

        target.txVideo = null;
        target.ivDefault = null;
    }
}
