/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MyLocationStyle): written from the
 * app's callers; the real SDK (3dmap 6.9.2) is served but native-only (.so in the jar).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locate once and move the camera there. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Locate continuously, every interval ms (the default). */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
