/*
 * Lowers an item's quantity by one in checkout mode and sends only that item to SubmitOrderTask
 * with the "true" flag. It shows addLoadingLayout while the task runs. Clicks in edit mode are
 * ignored, and without a network a toast appears instead.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * 减少Item中的个数
 */

class CartItemDecreaseListener implements View.OnClickListener {

    final CartListActivity activity;
    final CartItem item;

    CartItemDecreaseListener(CartListActivity activity, CartItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (activity.editLabel.equals("编辑")) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The quantity never drops below 1: at 1 the click does nothing, and at 3 it
                // becomes 2 before the task starts.
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                    ArrayList<CartItem> newItems = new ArrayList<>();
                    newItems.add(item);
                    activity.addLoadingLayout.setVisibility(View.VISIBLE);
                    new SubmitOrderTask(newItems, "true", activity).execute();
                }
            } else {
                activity.showToast(activity.getResources().getString(R.string.network_disconnect));
                // With no network the overlay is hidden, so no loading view stays on screen.
                activity.addLoadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
