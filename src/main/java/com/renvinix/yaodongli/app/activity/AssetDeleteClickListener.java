package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.async.update.ActionPostTask;
import com.renvinix.yaodongli.framework.entity.message.Message2;

/**
 * Confirm handler for deleting an asset; starts the post task for the row and records which item
 * was picked.
 */
class AssetDeleteClickListener implements DialogInterface.OnClickListener {

    final OrderItemLongClickListener owner;
    final int position;
    final Message2 item;

    AssetDeleteClickListener(OrderItemLongClickListener o, int p, Message2 i) {
        owner = o;
        position = p;
        item = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task is started before selectedOrder is set, so it must not read selectedOrder right
        // away.
        new ActionPostTask(owner.activity, position).execute();
        owner.activity.selectedOrder = item;
    }
}
