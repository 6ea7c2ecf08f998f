// Stand-in for the Baidu location SDK class LocationClient, not the vendor SDK: instead of locating
// the device it reports the location set in the Java system properties stub.location.lat,
// stub.location.lng and stub.location.city (lat and lng both set: loc type 161 with them; else
// loc type 62, no coordinates), asynchronously on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    /** 1 when not started; else 0, and one location goes to every listener on the main thread. */
    public int requestLocation() {
        // Listeners are not checked, so with none registered this returns 0, where the Baidu
        // client returns 2.
        if (!started) {
            return 1;
        }
        String lat = System.getProperty("stub.location.lat");
        String lng = System.getProperty("stub.location.lng");
        final BDLocation location;
        if (lat != null && lng != null) {
            location = new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat),
                    Double.parseDouble(lng), System.getProperty("stub.location.city"));
        } else {
            location = new BDLocation(62, Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
