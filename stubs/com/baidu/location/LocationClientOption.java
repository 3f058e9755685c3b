// Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (no registry serves it).
// LocationClient reads the scan span and whether an address is wanted; the other settings are kept as
// given.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode = LocationMode.Battery_Saving;
    String coorType = "gcj02";
    /** Milliseconds between fixes; below 1000 one fix is given per start or request. */
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;
    String prodName;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
