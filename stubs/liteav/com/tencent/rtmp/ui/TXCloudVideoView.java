/*
 * Stand-in for Tencent LiteAV (com.tencent.rtmp.ui.TXCloudVideoView): a plain replacement written
 * from the app's callers. The real SDK is served but native-only (arm .so), so it cannot run on
 * the JVM; this view draws nothing.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The surface a pusher previews into or a player renders into; it keeps only whether it is shown. */
public class TXCloudVideoView extends FrameLayout {
    private boolean resumed = true;
    private boolean destroyed;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the surface the SDK renders into, blank here
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onResume() {
        resumed = !destroyed;
    }

    public void onPause() {
        resumed = false;
    }

    /** Releases the surface; the view shows nothing afterwards. */
    public void onDestroy() {
        destroyed = true;
        resumed = false;
        removeAllViews();
    }
}
