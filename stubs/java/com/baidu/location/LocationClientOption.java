// Stand-in for the Baidu location SDK (not served by any registry): how a location client locates.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000, one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setPriority(int priority) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
