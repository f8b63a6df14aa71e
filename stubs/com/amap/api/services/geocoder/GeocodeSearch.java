// Stand-in for the AMap geocoding search (its server can't be had): reverse geocoding answers from
// the place list in com.amap.api.services.core.Places with the nearest place within the request's
// radius (its address and name), delivered on the main looper with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeocodeSearch {

    private static final int CODE_OK = 0;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        Places.Place nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Places.Place place : Places.ALL) {
            double d = place.distanceTo(lat, lng);
            if (d <= query.radius && d < nearestDistance) {
                nearest = place;
                nearestDistance = d;
            }
        }
        RegeocodeAddress address = nearest == null
                ? new RegeocodeAddress(null, null)
                : new RegeocodeAddress(nearest.address, nearest.name);
        final RegeocodeResult result = new RegeocodeResult(query, address);
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(result, CODE_OK);
            }
        });
    }

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
