/*
 * Converts coordinates between the BD-09 and GCJ-02 systems in polar form: radius and angle get
 * small sine and cosine corrections, and fixed longitude and latitude offsets are applied.
 */
package com.lorvabex.util;

import com.amap.api.maps.model.LatLng;

public class LatLngTransformUtil {

    private final static double X_PI = 52.35987755982988;

    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     */
    public static LatLng BD09ToGCJ02(LatLng latLng) {
        // The offsets are removed before the polar correction, the reverse order of GCJ02ToBD09,
        // which adds them after it.
        double x = latLng.longitude - 0.0065, y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lat = z * Math.sin(theta);
        double gg_lon = z * Math.cos(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换
     * 即谷歌、高德 转 百度
     */
    public static  LatLng GCJ02ToBD09(LatLng latLng) {
        double z = Math.sqrt(latLng.longitude * latLng.longitude + latLng.latitude * latLng.latitude) + 0.00002 * Math.sin(latLng.latitude * X_PI);
        double theta = Math.atan2(latLng.latitude, latLng.longitude) + 0.000003 * Math.cos(latLng.longitude * X_PI);
        // LatLng takes latitude first, so the sine term becomes latitude and the cosine term
        // longitude, matching atan2(latitude, longitude) above.
        double bd_lat = z * Math.sin(theta) + 0.006;
        double bd_lon = z * Math.cos(theta) + 0.0065;
        return new LatLng(bd_lat, bd_lon);
    }
}
