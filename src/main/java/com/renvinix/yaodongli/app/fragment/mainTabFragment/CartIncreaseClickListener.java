/*
 * Handles the plus button on a cart row, only when fragment.editText equals "编辑" and a network is
 * available. It raises the item's quantity by one, shows the loading layout and hands a one-item
 * list to CheckoutTask with the fragment.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.CheckoutTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

class CartIncreaseClickListener implements View.OnClickListener {
    final CartFragment fragment;
    final CartItem item;

    CartIncreaseClickListener(CartFragment fragment, CartItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.editText.equals("编辑")) {
            if (NetworkUtils.isNetworkAvailable()) {
                ArrayList<CartItem> editingItems = new ArrayList<>();
                // There is no upper bound here, and the quantity is changed on the CartItem passed
                // in before the task runs, so 2 becomes 3.
                item.setQuantity(item.getQuantity() + 1);
                editingItems.add(item);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                CheckoutTask checkoutTask = new CheckoutTask(editingItems, fragment);
                checkoutTask.execute();
            } else {
                fragment.showToast(fragment.getString(R.string.network_disconnect));
                fragment.loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
