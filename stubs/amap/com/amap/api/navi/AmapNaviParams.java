/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AmapNaviParams): written from the app's
 * callers. The served navi (10.0.800) is native-only.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

/** A route from the current position to end. */
public class AmapNaviParams {
    private final Poi end;

    public AmapNaviParams(Poi end) {
        this.end = end;
    }

    public Poi getEnd() {
        return end;
    }
}
