/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviLocation): written from the
 * app's callers, which only name the type. The served navi (10.0.800) is native-only and its
 * callback no longer fits the app.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
