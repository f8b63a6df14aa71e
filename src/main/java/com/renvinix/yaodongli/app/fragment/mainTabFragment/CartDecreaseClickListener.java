/*
 * Handles the minus button on a cart row, acting only while fragment.editText equals "编辑" and a
 * network is available. It lowers the item's quantity by one, shows the loading layout and sends a
 * one-item list to SubmitOrderTask with the fragment.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

class CartDecreaseClickListener implements View.OnClickListener {
    final CartFragment fragment;
    final CartItem item;

    CartDecreaseClickListener(CartFragment fragment, CartItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.editText.equals("编辑")) {
            if (NetworkUtils.isNetworkAvailable()) {
                // A quantity of 1 never drops to 0 here and the click is ignored, so 3 becomes 2
                // but 1 stays 1.
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                    ArrayList<CartItem> editingItems = new ArrayList<>();
                    editingItems.add(item);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    new SubmitOrderTask(editingItems, "true", fragment).execute();
                }
            } else {
                fragment.showToast(fragment.getString(R.string.network_disconnect));
                fragment.loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
