/*
 * Runs when the user confirms deletion in the cart dialog: it removes the chosen rows from both
 * item lists locally, then passes the joined names to ConfirmCodeTask.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.task.cart.ConfirmCodeTask;

import java.util.ArrayList;

/**
 * 确定删除选中商品
 */

class CartDeleteConfirmListener implements DialogInterface.OnClickListener {

    final CartListActivity activity;
    /**
     * Indexes of the rows to remove, held as Integer; they must be ascending, because each removal
     * shifts later rows down by one.
     */
    final ArrayList positions;
    /**
     * Names of the chosen items, each followed by one separator character.
     */
    final StringBuffer names;
    CartDeleteConfirmListener(CartListActivity activity, ArrayList positions, StringBuffer names) {
        this.activity = activity;
        this.positions = positions;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 本地删除
        int count = positions.size();
        // alt counts the removals so far; e.g. positions 1 and 3 remove index 1, then the old row
        // 3 now sits at 2, and 3 - 1 = 2.
        int alt = 0;
        for (int j = 0; j < count; j++) {
            activity.cartItems.remove(((Integer)positions.get(j)) - alt);
            activity.allItems.remove(((Integer)positions.get(j)) - alt);
            alt++;
        }
        // 去掉末尾的分隔符
        String cartItems = names.length() > 0 ? names.deleteCharAt(names.length() - 1).toString() : "";
        new ConfirmCodeTask(cartItems, activity).execute();
    }
}
