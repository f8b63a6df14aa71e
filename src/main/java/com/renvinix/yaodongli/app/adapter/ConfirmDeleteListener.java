/*
 * Handles the delete dialog's confirm button by sending the long-pressed record's history id to
 * the adapter's callback through onPosition.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteLongClickListener outer;

    ConfirmDeleteListener(DeleteLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.outer.callback.onPosition(outer.item.getHistoryId());
    }
}
