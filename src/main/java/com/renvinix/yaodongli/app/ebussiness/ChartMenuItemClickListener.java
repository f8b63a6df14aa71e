/*
 * Runs when a row's delete button is pressed. It finds the CartItem at that position in the
 * activity's chartItems, deletes it from the CartStore service by its id as text, then asks the
 * activity to reload.
 */
package com.renvinix.yaodongli.app.ebussiness;

import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenu;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuListView;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * Swipe delete of a cart row: removes the item from the stored cart and reloads the list.
 */
class ChartMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ChartListActivity activity;

    ChartMenuItemClickListener(ChartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The lookup by position relies on chartItems matching the rows as shown.
        CartItem item = (CartItem) activity.chartItems.get(position);
        ((CartStore) ServiceFactory.getInstance().getService(CartStore.class)).deleteItem("" + item.getItemId());
        activity.refreshChart();
    }
}
