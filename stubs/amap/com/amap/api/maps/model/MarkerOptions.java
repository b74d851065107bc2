/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MarkerOptions): written from the app's
 * callers; the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar).
 */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
