// Stand-in for the AMap 2D map SDK (not served): the points and colours of a polygon to add.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    public PolygonOptions() {
    }

    /** The live list: the caller may clear it to reuse the options. */
    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions addAll(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
