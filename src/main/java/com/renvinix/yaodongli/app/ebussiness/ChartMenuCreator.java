/*
 * The swipe list calls create for each row's menu. Every menu gets only this one red delete
 * button, so the click listener does not check which item was pressed.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenu;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuCreator;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuItem;
import com.renvinix.yaogeili.R;

/**
 * Builds the swipe menu of a cart row with one delete item, 90dp wide.
 */
class ChartMenuCreator implements SwipeMenuCreator {
    final ChartListActivity activity;

    ChartMenuCreator(ChartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The width goes through the activity's dpToPx, so the button keeps the same physical size
        // on every screen density.
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
