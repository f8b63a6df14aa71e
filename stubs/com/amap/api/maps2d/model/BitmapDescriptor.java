// Stand-in for the AMap 2D map SDK (not served): an image for the map, here the drawable id only.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
