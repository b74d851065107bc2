/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView): a plain replacement written from
 * the app's callers. The real SDK (3dmap 6.9.2) is served but native-only (.so in the jar), so the
 * view draws nothing; it holds the AMap that keeps the map's state.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final String ZOOM = "amap_zoom";
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the surface the SDK renders into, blank here
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new AMap(context);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.zoom = savedInstanceState.getFloat(ZOOM, map.zoom);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat(ZOOM, map.zoom);
    }

    public void onDestroy() {
        map.stopLocating();
    }
}
