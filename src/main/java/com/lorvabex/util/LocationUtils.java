/*
 * Runs a one-shot, high-accuracy AMap location request with address lookup. On the callback, it
 * tears the client down and passes the result to the listener as a MyLocation. The conversion
 * builds a JSON object from city, district, latitude and longitude and parses it through
 * JsonUtilComm. Any failure along the way reaches the listener as null.
 */
package com.lorvabex.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvabex.bean.MyLocation;
import com.lorvabex.interfaces.LocationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德单次定位，把城市、区县和经纬度交给 LocationListener；定位失败时回调 null
 */
public class LocationUtils {

    public static void getMapCityV2(Context context, final LocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is stopped and destroyed inside its own callback, so every call to
                // getMapCityV2 builds and uses a fresh client.
                client.stopLocation();
                client.onDestroy();
                listener.onLocationAddress(toMyLocation(location));
            }
        });
        client.startLocation();
    }

    private static MyLocation toMyLocation(AMapLocation location) {
        // Any non-zero error code, like a null location, is treated as a failed fix.
        if (location == null || location.getErrorCode() != 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("city", location.getCity());
            json.put("district", location.getDistrict());
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            // The JSON keys must match MyLocation's field names for Gson to fill them. A parse
            // failure also comes back as null.
            return JsonUtilComm.jsonToBean(json.toString(), MyLocation.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
