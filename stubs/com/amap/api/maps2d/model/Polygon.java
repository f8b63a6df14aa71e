// Stand-in for the AMap 2D map SDK (not served): a polygon on the map, keeping its own copy of the
// points it was added with.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final List<LatLng> points;

    public Polygon(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }
}
