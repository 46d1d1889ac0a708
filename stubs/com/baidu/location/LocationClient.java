// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (7.x API). A plain
// stand-in written for this project: fixes come from Android's own LocationManager (last known
// locations) and addresses from android.location.Geocoder, not from Baidu's service.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * start() reports one location at once and then, while the scan span is at least 1000 ms, one
 * every span until stop(). The lookup runs on a worker thread; listeners are called on the main
 * thread.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    /** The device's one geocoder for this client, asked for the address of each fix. */
    private final Geocoder geocoder;
    private LocationClientOption option = new LocationClientOption();
    /** The worker of the current start(); null while stopped. */
    private volatile HandlerThread worker;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** A listener already registered is not added twice. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (worker != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("LocationClient");
        thread.start();
        worker = thread;
        request(thread, 0);
    }

    public void stop() {
        HandlerThread thread = worker;
        worker = null;
        if (thread != null) {
            thread.quit();
        }
    }

    private void request(final HandlerThread thread, long delay) {
        new Handler(thread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when stop() (and maybe a new start()) came in meanwhile.
                        if (worker != thread) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                        if (worker == thread && option.getScanSpan() >= 1000) {
                            request(thread, option.getScanSpan());
                        }
                    }
                });
            }
        }, delay);
    }

    /** Runs on the worker: Geocoder may go to the network. */
    private BDLocation locate(LocationClientOption option) {
        BDLocation result = new BDLocation();
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            result.locType = BDLocation.TypeServerError;
            return result;
        }
        if (best == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if ((option.isNeedAddress() || option.isNeedLocationDescribe()) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(result.latitude, result.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (option.isNeedAddress()) {
                        result.province = address.getAdminArea();
                        result.city = address.getLocality();
                        result.district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
                        result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    }
                    if (option.isNeedLocationDescribe() && address.getFeatureName() != null) {
                        // The SDK's wording: "在<place>附近" ("near <place>").
                        result.locationDescribe = "在" + address.getFeatureName() + "附近";
                    }
                }
            } catch (IOException e) {
                // No geocoding service reachable: the fix is reported without address text.
            }
        }
        return result;
    }
}
