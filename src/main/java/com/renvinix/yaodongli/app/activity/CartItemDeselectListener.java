/*
 * Clears the selection of the row at its fixed position, in allItems while editing and in
 * cartItems otherwise, then lets refreshView redraw the cart.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 取消选择单个条目，并调用refreshView方法刷新界面
 */

class CartItemDeselectListener implements View.OnClickListener {

    final CartListActivity activity;
    final int position;

    CartItemDeselectListener(CartListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (activity.allItems.size() > 0 && activity.cartItems.size() > 0) {//判断列表是否存在数据
            // The position indexes the list of the current mode, so the same number can point at
            // different items in the two modes.
            if (activity.editing) {
                activity.allItems.get(position).setSelected(false);
            } else {
                activity.cartItems.get(position).setSelected(false);
            }
            activity.refreshView();
        }
    }
}
