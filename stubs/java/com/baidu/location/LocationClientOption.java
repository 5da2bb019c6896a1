package com.baidu.location;

// Stand-in for Baidu location's LocationClientOption: holds the options LocationClient reads.
public class LocationClientOption {

    boolean openGps;
    String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
