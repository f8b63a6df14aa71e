/*
 * Marks the row at its fixed position as selected, in allItems while editing and in cartItems
 * otherwise, then calls refreshView; it mirrors the deselect listener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 选中单个条目，并调用refreshView方法刷新界面
 */

class CartItemSelectListener implements View.OnClickListener {

    final CartListActivity activity;
    final int position;

    CartItemSelectListener(CartListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when either list is empty, even if only the list of the other mode is
        // empty.
        if (activity.allItems.size() > 0 && activity.cartItems.size() > 0) {
            if (activity.editing) {
                activity.allItems.get(position).setSelected(true);
            } else {
                activity.cartItems.get(position).setSelected(true);
            }
            activity.refreshView();
        }
    }
}
