/*
 * Handles a tap on one cart row by marking that row selected and redrawing the fragment.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaodongli.framework.entity.CartItem;

class CartItemClickListener implements View.OnClickListener {
    final CartFragment fragment;
    final int position;

    CartItemClickListener(CartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        // In select mode, position indexes displayItems; otherwise it indexes cartItems. Either
        // way the item is only set to selected here and never cleared.
        if (fragment.inSelectMode) {
            ((CartItem) fragment.displayItems.get(position)).setSelected(true);
        } else {
            ((CartItem) fragment.cartItems.get(position)).setSelected(true);
        }

        fragment.refreshView();
    }
}
