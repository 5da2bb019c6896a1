package com.baidu.location;

// Stand-in for Baidu location's BDLocation: a latitude/longitude pair (degrees, as the device gave
// them; no coordinate-system conversion).
public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
