package com.lenovo.app.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu LocationClient (LenovoApplication.locationService). Fixes come with the
 * address and the location description filled in, and repeat every SCAN_SPAN ms until stop(), so
 * the work tab can record track points.
 */
public class LocationService {

    private static final int SCAN_SPAN = 30 * 1000;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(true);           // getAddrStr, getCity, getProvince, getDistrict
        option.setIsNeedLocationDescribe(true);  // getLocationDescribe
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
