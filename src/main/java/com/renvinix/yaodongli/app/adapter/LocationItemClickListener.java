package com.renvinix.yaodongli.app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.weel.adapter.ImageTouchView;
import com.renvinix.yaodongli.framework.entity.ConsultSummary;

/**
 * Handles a tap on a LocationListAdapter row by expanding it to show its area image and choice
 * button, or by collapsing it. It keeps the adapter's selectedPosition and clickCount in step with
 * each item's checked flag.
 */
class LocationItemClickListener implements View.OnClickListener {
    final LocationListAdapter outer;
    final int position;
    final ImageTouchView touchView;
    final Button button;
    final ImageView arrow;
    final ConsultSummary item;
    final TextView nameView;

    LocationItemClickListener(LocationListAdapter outer, int position, ImageTouchView touchView, Button button, ImageView arrow, ConsultSummary item, TextView nameView) {
        this.outer = outer;
        this.position = position;
        this.touchView = touchView;
        this.button = button;
        this.arrow = arrow;
        this.item = item;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same row alternate by parity. After the first tap on a new row,
        // clickCount is 1, so the next tap collapses the row (count 2) and the one after expands
        // it again (count 3).
        if (outer.selectedPosition == position) {
            if (outer.clickCount % 2 == 0) {
                touchView.setVisibility(View.VISIBLE);
                LocationListAdapter.applyButtonVisibility(outer, button);
                arrow.setVisibility(View.GONE);

                outer.loadAreaImage(item, touchView, nameView);

                item.setChecked(true);
            } else {
                button.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
                touchView.setVisibility(View.GONE);
                item.setChecked(false);
            }
            outer.clickCount++;

        } else if (outer.selectedPosition != position) {
            ((ConsultSummary) outer.areas.get(outer.selectedPosition)).setChecked(false);
            // Switching rows unchecks the previously selected item in areas, which requires
            // selectedPosition to be a valid index there. notifyDataSetChanged then redraws the
            // old row collapsed.
            touchView.setVisibility(View.VISIBLE);
            LocationListAdapter.applyButtonVisibility(outer, button);
            arrow.setVisibility(View.GONE);

            outer.loadAreaImage(item, touchView, nameView);
            item.setChecked(true);
            outer.clickCount = 1;
            outer.notifyDataSetChanged();
        }
        // Set after both branches, so the next tap is compared against this row.
        outer.selectedPosition = position;
    }
}
