/*
 * Collapses the city grid back to the top list, then passes the tap on to onCityItemClick if the
 * tapped position differs from selectedIndex.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaogeili.R;

class LocationCityPickListener implements AdapterView.OnItemClickListener {
    final LocationActivity activity;

    LocationCityPickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.arrowIcon.setImageResource(R.drawable.city_arrow);
        activity.bottomGrid.setVisibility(android.view.View.GONE);
        activity.divider.setVisibility(android.view.View.GONE);
        activity.cityText.setVisibility(android.view.View.GONE);
        activity.topList.setVisibility(android.view.View.VISIBLE);
        // Tapping the city that is already selected only collapses the grid.
        if (activity.selectedIndex != position) {
            activity.onCityItemClick(parent, position);
        }
    }
}
