// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (7.x API). A plain stand-in
// written for this project: LocationClient fills it from Android's LocationManager and Geocoder.
package com.baidu.location;

/**
 * One location report. Without a fix both coordinates stay Double.MIN_VALUE and the loc type
 * says why; the address fields are null unless the option asked for them and Geocoder had them.
 */
public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No provider had a fix. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network (or another non-GPS) provider. */
    public static final int TypeNetWorkLocation = 161;
    /** Location was refused, e.g. the app lacks the location permission. */
    public static final int TypeServerError = 167;

    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    int locType;
    String province;
    String city;
    String district;
    String addrStr;
    String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
