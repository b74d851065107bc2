package com.lorvabex.testing;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The AMap location SDK gets its fix from the device's radios and AMap's servers, so under
 * Robolectric it never answers. This shadow answers as a device would: when a test has set the
 * device's position with {@link #locateAt}, startLocation reports it to the listener; otherwise,
 * as the real SDK here, it reports nothing. Other methods run the real code.
 */
@Implements(AMapLocationClient.class)
public class DeviceLocationShadow {
    private static AMapLocation fix;
    private AMapLocationListener listener;

    /** The device is at this point, in this city (AMap reports the district too). */
    public static void locateAt(double lat, double lon, String city, String district) {
        fix = new AMapLocation("lbs");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setCity(city);
        fix.setDistrict(district);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
    }

    @Resetter
    public static void reset() {
        fix = null;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        final AMapLocation located = fix;
        if (located != null && listener != null) {
            final AMapLocationListener to = listener;
            new Handler(Looper.getMainLooper()).post(() -> to.onLocationChanged(located));
        }
    }

    @Implementation
    protected void stopLocation() {
    }
}
