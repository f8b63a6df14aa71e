/*
 * Toggles the city panel. When the bottom grid is visible it hides the grid, divider and city text
 * and shows the top list with city_arrow; otherwise it does the reverse with city_arrow_top.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaogeili.R;

class LocationToggleListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationToggleListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the grid's visibility decides the branch, so a grid set to INVISIBLE counts as
        // hidden and gets opened.
        if (activity.bottomGrid.getVisibility() == android.view.View.VISIBLE) {
            activity.arrowIcon.setImageResource(R.drawable.city_arrow);
            activity.bottomGrid.setVisibility(android.view.View.GONE);
            activity.divider.setVisibility(android.view.View.GONE);
            activity.cityText.setVisibility(android.view.View.GONE);
            activity.topList.setVisibility(android.view.View.VISIBLE);
        } else {
            activity.bottomGrid.setVisibility(android.view.View.VISIBLE);
            activity.divider.setVisibility(android.view.View.VISIBLE);
            activity.arrowIcon.setImageResource(R.drawable.city_arrow_top);
            activity.cityText.setVisibility(android.view.View.VISIBLE);
            activity.topList.setVisibility(android.view.View.GONE);
        }
    }
}
