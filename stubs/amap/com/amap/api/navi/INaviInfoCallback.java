/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.INaviInfoCallback): written from the
 * app's callers, which implement these eight methods. The served navi (10.0.800) is native-only
 * and its callback has twenty.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int naviType);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();
}
