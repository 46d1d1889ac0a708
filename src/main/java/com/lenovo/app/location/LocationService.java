package com.lenovo.app.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's one Baidu LocationClient (LenovoApplication.locationService). Fixes come with the
 * address and the location description filled in, and repeat every SCAN_SPAN ms until stop() with
 * no listener left, so the work tab can record track points while another screen locates once.
 */
public class LocationService {

    private static final int SCAN_SPAN = 30 * 1000;

    private final LocationClient client;

    private final Set<BDLocationListener> listeners = new HashSet<BDLocationListener>();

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
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
            listeners.remove(listener);
        }
    }

    public void start() {
        client.start();
    }

    public void stop() {
        if (listeners.isEmpty()) {
            client.stop();
        }
    }
}
