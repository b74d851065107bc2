/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): written from the app's
 * callers; the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar).
 */
package com.amap.api.maps;

public class CameraUpdateFactory {
    /** Zoom levels run from 3 to 20. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(Math.max(3f, Math.min(20f, zoom)));
    }
}
