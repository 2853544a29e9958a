/*
 * Wraps a Baidu LocationClient that the constructor creates and configures with the default
 * option. Listeners are registered on that client, and startLocation and stopLocation switch it on
 * and off under a lock, checking isStarted first. setLocationOption stops a running client before
 * applying a new option, so the caller must call startLocation again afterward.
 */
package com.lorberel.nigouwohui.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 *   百度地图定位
 *
 */

public class LocationHelper {

    private LocationClient locationClient = null;

    private LocationClientOption locationOption;
    /**
     * Built lazily on the first call to getDefaultOption and then cached, so each later call
     * returns the same object.
     */
    private LocationClientOption defaultOption;

    /**
     * Owned by each instance, so it only orders start and stop calls made on the same helper.
     */
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            // The field is always null in a new instance, so each helper creates its own client.
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    public LocationClientOption getLocationOption() {
        return locationOption;
    }

    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        // A null listener is skipped and false is returned without registering anything.
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // Stopping before the option is applied leaves the client stopped; nothing here
            // restarts it.
            if (locationClient.isStarted())
                locationClient.stop();
            // This is the only place locationOption is set, so getLocationOption returns null
            // until a non-null option is applied.
            locationOption = option;
            locationClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回的定位结果坐标系
            defaultOption.setCoorType("bd09ll");
            int span = 0;
            defaultOption.setScanSpan(span);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 启动定位
     **/
    public void startLocation() {
        synchronized (lock) {
            // Start is skipped while the client is already running, so calling this twice in a row
            // has no further effect.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 停止定位
     **/
    public void stopLocation() {
        synchronized (lock) {
            // Likewise, stop is called only on a running client.
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }
}
