// Stand-in for the Baidu location SDK's BDLocationListener: told of each location the client reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
