/*
 * Runs when the user confirms deletion in the dialog opened by a long press on a discount message.
 * It starts an ActionPostTask with the stored position value and records the message as the
 * activity's selectedMessage.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.async.update.ActionPostTask;
import com.renvinix.yaodongli.framework.entity.message.Message2;

class DiscountMessageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DiscountMessageItemLongClickListener owner;
    /**
     * Holds whatever value the long-press listener passed in, which is the message's type rather
     * than its list index.
     */
    final int position;
    final Message2 orderItem;

    DiscountMessageDeleteConfirmListener(DiscountMessageItemLongClickListener owner, int position, Message2 orderItem) {
        this.owner = owner;
        this.position = position;
        this.orderItem = orderItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionPostTask actionPostTask = new ActionPostTask(owner.activity, position);
        actionPostTask.execute();
        owner.activity.selectedMessage = orderItem;
    }
}
