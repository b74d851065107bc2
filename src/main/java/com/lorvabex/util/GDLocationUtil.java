/*
 * Wraps one AMap location client in a lazily created singleton that caches the last successful
 * fix. init must run first, because every other method uses the client it creates.
 * getLocationResult answers from the cache when a fix exists and otherwise falls through to
 * getCurrentLocationResult, which installs a listener and starts locating. destory releases the
 * client.
 */
package com.lorvabex.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具类，单例
 */

public class GDLocationUtil {

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set only after a successful fix and never cleared, so once filled every getLocationResult
     * call returns this same fix.
     */
    private AMapLocation location;

    private static GDLocationUtil ourInstance;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the first one from each creating an instance.
     */
    public static GDLocationUtil getInstance() {
        if (ourInstance == null) {
            synchronized (GDLocationUtil.class){
                if(ourInstance == null)
                    ourInstance = new GDLocationUtil();
            }
        }
        return ourInstance;
    }

    private GDLocationUtil() {

    }

    /**
     * 初始化定位客户端及定位参数
     */
    public void init(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        // 使用高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位，取最新结果
        mLocationOption.setOnceLocationLatest(true);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Example: with an empty cache the first call starts locating and reports asynchronously; a
     * later call gets success at once with the stored fix and makes no new request.
     */
    public void getLocationResult(MyLocationListener listener){
        if(location == null) {
            getCurrentLocationResult(listener);
        } else {
            if (listener != null)
                listener.success(location);
        }
    }

    public void getCurrentLocationResult(final MyLocationListener listener) {
        // Each call replaces the previous listener, so only the latest caller is notified.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A non-null result without an error code stops location, becomes the cached fix
                // and counts as success. Other reports fail and leave location running.
                if(aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    GDLocationUtil.this.location = aMapLocation;
                    if (listener != null)
                        listener.success(aMapLocation);
                }else {
                    if (listener != null)
                        listener.fail();
                }
            }
        });
        // 开始定位
        mLocationClient.startLocation();
    }

    public void destory(){
        mLocationClient.onDestroy();//销毁定位客户端。
    }

    public interface  MyLocationListener{
        void success(AMapLocation location);
        void fail();
    }


}
