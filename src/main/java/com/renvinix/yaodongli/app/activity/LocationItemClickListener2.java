/*
 * Passes a city tap on to onCityItemClick only when it differs from selectedIndex; unlike
 * LocationCityPickListener, it leaves the grid panels as they are.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener2 implements AdapterView.OnItemClickListener {
    final LocationActivity activity;

    LocationItemClickListener2(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedIndex != position) {
            activity.onCityItemClick(parent, position);
        }
    }
}
