/*
 * Stand-in for the Baidu location SDK's listener (location device, not served); see
 * LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
