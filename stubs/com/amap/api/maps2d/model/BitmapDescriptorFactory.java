// Stand-in for the AMap 2D map SDK (not served): makes map images from drawables.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
