/*
 * Runs when the cart delete dialog is confirmed. It removes the chosen rows from both of the
 * fragment's item lists, then sends the collected ids to a ConfirmCodeTask that reports back to
 * the fragment.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.task.cart.ConfirmCodeTask;

import java.util.ArrayList;

class CartDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CartFragment fragment;
    final ArrayList removedIndexes;
    final StringBuffer idsBuffer;

    CartDeleteConfirmListener(CartFragment fragment, ArrayList arraylist, StringBuffer stringbuffer) {
        this.fragment = fragment;
        removedIndexes = arraylist;
        idsBuffer = stringbuffer;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        int j = 0;
        // Each removal shifts later elements left by one, so every index is reduced by the number
        // already removed. This needs removedIndexes in ascending order. For example, [1, 3]
        // removes index 1, then 3 - 1 = 2, which is the item that was at index 3.
        for (int k = 0; k < removedIndexes.size(); k++) {
            fragment.cartItems.remove(((Integer) removedIndexes.get(k)).intValue() - j);
            fragment.displayItems.remove(((Integer) removedIndexes.get(k)).intValue() - j);
            j++;
        }

        String pharmacyIds = "";
        // Drops the buffer's last character. An empty buffer leaves pharmacyIds as "".
        if (idsBuffer.length() > 0) {
            pharmacyIds = idsBuffer.deleteCharAt(idsBuffer.length() - 1).toString();
        }

        (new ConfirmCodeTask(pharmacyIds, fragment)).execute(new Void[0]);
    }
}
