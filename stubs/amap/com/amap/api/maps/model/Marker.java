/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): written from the app's
 * callers; the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar). Nothing is drawn.
 */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** Opens the title/snippet bubble; a marker with neither has none to open. */
    public void showInfoWindow() {
        infoWindowShown = options.title != null || options.snippet != null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
