package com.baidu.location;

// Stand-in for Baidu location's BDLocationListener: receives the locations a LocationClient finds.
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
