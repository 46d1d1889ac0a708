// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (7.x API). A plain
// stand-in written for this project.
package com.baidu.location;

/**
 * Options read by {@link LocationClient} on every request.
 */
public class LocationClientOption {

    public enum LocationMode {
        /** Every enabled provider (GPS only when setOpenGps(true)). */
        Hight_Accuracy,
        /** Non-GPS providers only. */
        Battery_Saving,
        /** The GPS provider only. */
        Device_Sensors
    }

    private boolean isNeedAddress;
    private boolean isNeedLocationDescribe;
    // The SDK's default coordinate system. The stand-in reports Android's WGS-84 coordinates
    // unchanged whatever type is set.
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public boolean isNeedLocationDescribe() {
        return isNeedLocationDescribe;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval between requests in ms; below 1000 the client reports once per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }
}
