// Stand-in for the AMap location SDK (not served): one fix, with the city and an error code
// (0 = located; 12 = no location permission).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String city;

    AMapLocation(double latitude, double longitude, String city, int errorCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
