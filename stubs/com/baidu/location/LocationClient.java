package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (no location service is reached): while started, a
 * request, and every scan span of 1000 ms or more, hands the platform's last known fix (GPS, else
 * network) to the listeners on the main thread. No fix, or no permission, gives no callback.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;
    private final Runnable scan = new Runnable() {
        public void run() {
            requestLocation();
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        if (option != null && option.scanSpan >= 1000) {
            handler.postDelayed(scan, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
                fix.getAccuracy(), fix.getBearing());
        handler.post(new Runnable() {
            public void run() {
                if (started) {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
