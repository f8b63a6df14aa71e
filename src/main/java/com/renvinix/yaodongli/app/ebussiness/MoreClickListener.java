package com.renvinix.yaodongli.app.ebussiness;

import android.view.View;

import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * Plus of a cart row: one more of the item.
 */
class MoreClickListener implements View.OnClickListener {
    final ChartListActivity activity;
    final CartItem item;

    MoreClickListener(ChartListActivity activity, CartItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * There is no upper limit on the quantity.
     */
    @Override
    public void onClick(View v) {
        // The store adds the quantity of an item it already holds, so a copy of 1 adds one.
        CartItem change = item.copy();
        change.setQuantity(1);
        ((CartStore) ServiceFactory.getInstance().getService(CartStore.class)).addItem(change);
        // The list is reloaded so the new quantity shows.
        activity.refreshChart();
    }
}
