package com.renvinix.yaodongli.app.ebussiness;

import android.view.View;

import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * Minus of a cart row: one fewer of the item, never below one.
 */
class LessClickListener implements View.OnClickListener {
    final ChartListActivity activity;
    final CartItem item;

    LessClickListener(ChartListActivity activity, CartItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // At a quantity of 1 the minus does nothing; only the swipe delete removes an item.
        if (item.getQuantity() > 1) {
            // The store adds the quantity of an item it already holds, so a copy of -1 takes one
            // away.
            CartItem change = item.copy();
            change.setQuantity(-1);
            ((CartStore) ServiceFactory.getInstance().getService(CartStore.class)).addItem(change);
            // The list is reloaded so the new quantity shows.
            activity.refreshChart();
        }
    }
}
