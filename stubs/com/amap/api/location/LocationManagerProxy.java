// Stand-in for the AMap location SDK 1.x (not served): the older way to ask for fixes. It locates
// through the AMapLocationClient stand-in (one fix from the same settings, on the main looper);
// removeUpdates drops a fix not yet delivered and destroy lets the client go.
package com.amap.api.location;

import android.app.Activity;

public class LocationManagerProxy {

    private final AMapLocationClient client;

    private LocationManagerProxy(Activity activity) {
        client = new AMapLocationClient(activity);
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy(activity);
    }

    /** The provider, interval and distance are accepted as given; the stand-in makes one fix. */
    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void removeUpdates(AMapLocationListener listener) {
        client.stopLocation();
    }

    public void destroy() {
        client.onDestroy();
    }
}
