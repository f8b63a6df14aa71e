// Stand-in for the AMap 2D map SDK (not served): the map controller of a MapView. No tiles are
// drawn; it keeps the camera, the own-position style and fix, and the polygons. Turning the
// location layer on with a LocationSource set activates that source, as the real map does; the fix
// it reports becomes the own position and the camera centre. Camera listeners are kept, but a plain
// view has no gestures, so they are not called.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9150, 116.4040), 10f);
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private LatLng myLocation;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraChangeListener cameraChangeListener;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) {
                        return;
                    }
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    camera = new CameraPosition(myLocation, camera.zoom);
                    mapView.invalidate();
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        mapView.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        stopSource();
        this.locationSource = source;
        startSource();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (enabled) {
            startSource();
        } else {
            stopSource();
        }
    }

    /**
     * These click and long-click listeners are only stored and never called in this stub, unlike
     * the AMap SDK, which calls them when the user taps or long-presses the map.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options.getPoints());
        polygons.add(polygon);
        mapView.invalidate();
        return polygon;
    }

    public void invalidate() {
        mapView.invalidate();
    }

    public void clear() {
        polygons.clear();
        mapView.invalidate();
    }

    void destroy() {
        stopSource();
    }

    private void startSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        }
    }

    private void stopSource() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {

        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
