/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): a plain replacement written from the
 * app's callers. The real SDK (3dmap 6.9.2) is served but native-only (.so in the jar), so nothing
 * is drawn: the map keeps its markers, camera and location style, and with my-location enabled it
 * locates through the AMap location SDK (served, com.amap.api:location 5.5.0) and hands each fix
 * to its OnMyLocationChangeListener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener myLocationListener;
    private AMapLocationClient locationClient;
    private LatLng cameraTarget;
    float zoom = 10f;

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return locationClient != null;
    }

    /** Each fix carries extras errorCode, errorInfo and locationType, as the SDK's do. */
    public void setMyLocationEnabled(boolean enabled) {
        stopLocating();
        if (!enabled) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE);
        option.setInterval(myLocationStyle.getInterval());
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                if (fix == null) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putInt("errorCode", fix.getErrorCode());
                extras.putString("errorInfo", fix.getErrorInfo());
                extras.putInt("locationType", fix.getLocationType());
                fix.setExtras(extras);
                if (fix.getErrorCode() == 0) {
                    cameraTarget = new LatLng(fix.getLatitude(), fix.getLongitude());
                }
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(fix);
                }
            }
        });
        locationClient.startLocation();
    }

    void stopLocating() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
