/*
 * Stand-in for the Baidu location SDK's client (location device, not served). Each start() reports
 * one fix to the listeners on the main looper: the position that the "tripshop.location" system
 * property gives as "latitude,longitude[,city[,district[,street[,cityCode]]]]" (a GPS fix), or,
 * when it is unset or unreadable, a failed fix (type 62, no position).
 */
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
    private static final int TYPE_NO_FIX = 62;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private static BDLocation readLocation() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String setting = System.getProperty("tripshop.location", "");
        String[] parts = setting.split(",", -1);
        try {
            if (parts.length >= 2) {
                return new BDLocation(BDLocation.TypeGpsLocation,
                        Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                        part(parts, 2, null), part(parts, 3, ""), part(parts, 4, ""), part(parts, 5, null), time);
            }
        } catch (NumberFormatException e) {
            // an unreadable setting gives no fix
        }
        return new BDLocation(TYPE_NO_FIX, 0.0, 0.0, null, null, null, null, time);
    }

    private static String part(String[] parts, int index, String absent) {
        return index < parts.length ? parts[index].trim() : absent;
    }
}
