// Stand-in for the Baidu location SDK's LocationClient (a positioning device). Once started it reports
// one fix to its listeners on the main thread: the position and address set in the system property
// "location.fix" as "latitude,longitude,address" (default below).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    static final String DEFAULT_FIX = "39.9042,116.4074,北京市";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] fix = System.getProperty("location.fix", DEFAULT_FIX).split(",", 3);
            String address = option.needAddress ? fix[2] : null;
            String describe = option.needDescribe ? fix[2] : null;
            BDLocation location = new BDLocation(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                    Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), address, describe);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        // Each start posts a single report and then stays quiet, whereas the Baidu client keeps
        // reporting at the scan span set in its option; that span is ignored in this stub.
        mainHandler.post(report);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }
}
