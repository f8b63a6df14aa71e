/*
 * Builds the swipe menu for each address row with one delete item, which has a red-orange
 * background, a width of activity.dipToPx(70) and the delete icon.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenu;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuCreator;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuItem;
import com.renvinix.yaogeili.R;

class EditAddressSwipeMenuCreator implements SwipeMenuCreator {
    final EditAddressActivity activity;

    EditAddressSwipeMenuCreator(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteOpenItem = new SwipeMenuItem(activity);
        deleteOpenItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteOpenItem.setWidth(activity.dipToPx(70));
        deleteOpenItem.setIcon(R.drawable.ic_delete);
        // Only this one item is added, so every swipe on a row offers delete alone.
        menu.addMenuItem(deleteOpenItem);
    }
}
