/*
 * Handles a swipe-menu delete on an address row. The address is removed from the list and the
 * adapter is refreshed at once, then a LoadOrderDetailTask is started with the removed entry's id.
 */
package com.renvinix.yaodongli.app.activity;

import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuListView;
import com.renvinix.yaodongli.app.task.address.LoadOrderDetailTask;

class EditAddressSwipeDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
    final EditAddressActivity activity;

    EditAddressSwipeDeleteListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenu menu, int index) {
        // The id is read before removal, because afterwards the same position refers to the next
        // entry.
        int orderId = (activity.addressList.get(position)).getId();
        activity.addressList.remove(position);
        activity.addressAdapter.notifyDataSetChanged();
        LoadOrderDetailTask loadOrderDetailTask = new LoadOrderDetailTask(orderId, activity);
        loadOrderDetailTask.execute();
    }
}
