/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): written from the app's
 * callers; the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar).
 */
package com.amap.api.maps;

public final class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
