/*
 * Clears the selected flag of the item at the captured position and then redraws the fragment.
 * inSelectMode decides whether displayItems or cartItems is the list changed.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

class CartItemSelectClickListener implements View.OnClickListener {
    final CartFragment fragment;
    final int position;

    CartItemSelectClickListener(CartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both lists must be non-empty, or the click does nothing.
        if (fragment.displayItems.size() > 0 && fragment.cartItems.size() > 0) {
            if (fragment.inSelectMode) {
                fragment.displayItems.get(position).setSelected(false);
            } else {
                fragment.cartItems.get(position).setSelected(false);
            }
            fragment.refreshView();
        }
    }
}
