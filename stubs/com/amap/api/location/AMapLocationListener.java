// Stand-in for the AMap location SDK (not served): told each fix the client makes.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
