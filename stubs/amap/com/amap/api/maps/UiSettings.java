/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.UiSettings): written from the app's callers;
 * the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar).
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
