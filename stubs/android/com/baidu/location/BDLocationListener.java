// Stand-in for Baidu Location SDK's BDLocationListener: receives the device's position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
