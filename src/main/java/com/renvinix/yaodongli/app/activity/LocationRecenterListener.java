/*
 * Moves the map camera without animation to the activity's stored latitude and longitude; both
 * must be non-null, because doubleValue() is called on each.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;

class LocationRecenterListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationRecenterListener(LocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(new LatLng(
                activity.latitude.doubleValue(), activity.longitude.doubleValue())));
    }
}
