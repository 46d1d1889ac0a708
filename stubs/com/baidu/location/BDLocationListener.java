// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (the 7.x generation,
// with onConnectHotSpotMessage). A plain stand-in written for this project.
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /**
     * Hot-spot connection info; the SDK reports it only after a hot-spot query, which this
     * stand-in does not offer.
     */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
