// Stand-in for the Baidu location SDK's LocationClientOption: what a LocationClient is asked to report.
// The stand-in device only heeds whether an address and a description are wanted; the other settings
// (mode, coordinate type, scan span, ...) concern a real positioning engine and are accepted as they are.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;
    boolean needDescribe;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
        this.needDescribe = needDescribe;
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
