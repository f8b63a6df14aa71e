// Stand-in for the AMap location SDK (not served). The device position comes from a setting:
// system properties "amap.lat" / "amap.lng" (degrees) and "amap.city", defaults 39.9150, 116.4040,
// "北京市"; "amap.errorCode" (default 0) makes the fix fail with that code (12 = no permission).
// startLocation makes one fix and hands it to the listener on the main looper; stopLocation drops a
// fix not yet delivered.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String DEFAULT_LATITUDE = "39.9150";
    private static final String DEFAULT_LONGITUDE = "116.4040";
    private static final String DEFAULT_CITY = "北京市";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private Runnable pendingFix;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        pendingFix = new Runnable() {
            @Override
            public void run() {
                pendingFix = null;
                if (listener != null) {
                    listener.onLocationChanged(readDevicePosition());
                }
            }
        };
        // Posts one fix only and ignores the option; the real client keeps locating at an interval
        // unless once-only locating is set.
        mainHandler.post(pendingFix);
    }

    public void stopLocation() {
        if (pendingFix != null) {
            mainHandler.removeCallbacks(pendingFix);
            pendingFix = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readDevicePosition() {
        int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0").trim());
        if (errorCode != 0) {
            return new AMapLocation(0, 0, "", errorCode);
        }
        double latitude = Double.parseDouble(System.getProperty("amap.lat", DEFAULT_LATITUDE).trim());
        double longitude = Double.parseDouble(System.getProperty("amap.lng", DEFAULT_LONGITUDE).trim());
        String city = System.getProperty("amap.city", DEFAULT_CITY);
        return new AMapLocation(latitude, longitude, city, 0);
    }
}
