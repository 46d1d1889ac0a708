// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (7.x API). A plain
// stand-in written for this project.
package com.baidu.location;

/**
 * Options read by {@link LocationClient} on every request.
 */
public class LocationClientOption {

    private boolean isNeedAddress;
    private boolean isNeedLocationDescribe;
    private int scanSpan;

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

    /** Interval between requests in ms; below 1000 the client reports once per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
