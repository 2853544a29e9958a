// Stand-in for the Baidu location SDK's BDLocation: one location fix as LocationClient reports it.
// The stand-in device knows a position and an address, nothing of satellites, carriers or places near it.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final String time;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String describe;

    BDLocation(String time, double latitude, double longitude, String address, String describe) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.describe = describe;
    }

    public int getLocType() {
        return 61; // a fix taken by satellite
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return address;
    }

    public String getLocationDescribe() {
        return describe;
    }

    public float getDirection() {
        return 0f;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>();
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public int getOperators() {
        return 0;
    }
}
