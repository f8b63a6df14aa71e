/*
 * Raises a cart item's quantity by one in checkout mode and sends that single item to
 * CheckoutTask, showing addLoadingLayout while the task runs. When offline, a toast appears and
 * the overlay is hidden.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.CheckoutTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * 增加item中药物个数
 */

class CartItemIncreaseListener implements View.OnClickListener {

    final CartListActivity activity;
    final CartItem item;

    CartItemIncreaseListener(CartListActivity activity, CartItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (activity.editLabel.equals("编辑")) {// 非编辑状态下才能点击
            if (NetworkUtils.isNetworkAvailable()) {
                ArrayList<CartItem> itemList = new ArrayList<>();
                // No upper limit is checked here, unlike the lower limit of 1 when decreasing. The
                // count changes on the shared item object before the request is sent.
                item.setQuantity(item.getQuantity() + 1);
                itemList.add(item);
                activity.addLoadingLayout.setVisibility(View.VISIBLE);
                new CheckoutTask(itemList, activity).execute();
            } else {
                activity.showToast(activity.getResources().getString(R.string.network_disconnect));
                activity.addLoadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
