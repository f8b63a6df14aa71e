package com.renvinix.yaodongli.app.address;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.MapItem;

/**
 * Checks the cart for the tapped community; the caller's "plotName" is the name saved so far, ""
 * when none is set yet.
 */
class PlotItemClickListener implements AdapterView.OnItemClickListener {

    final SelectPlotActivity activity;

    PlotItemClickListener(SelectPlotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast assumes the list's adapter holds MapItem objects; any other item type throws
        // ClassCastException here.
        MapItem plot = (MapItem) parent.getAdapter().getItem(position);
        // The saved name is read from the launching intent on every tap, and getStringExtra gives
        // null when the extra is absent.
        activity.new CartCheckTask(activity.getIntent().getStringExtra("plotName"), activity.isKeywordSearch,
                plot, plot.getName()).execute();
    }
}
