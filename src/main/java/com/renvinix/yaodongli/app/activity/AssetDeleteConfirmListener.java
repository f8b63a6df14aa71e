/*
 * Positive-button handler of the asset delete dialog. It starts an ActionPostTask with the stored
 * position, then records the stored item as the activity's selected asset.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.async.update.ActionPostTask;
import com.renvinix.yaodongli.framework.entity.message.Message2;

class AssetDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AssetLongClickListener parent;
    final int position;
    final Message2 item;

    AssetDeleteConfirmListener(AssetLongClickListener p, int po, Message2 item) {
        parent = p;
        position = po;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ActionPostTask(parent.activity, position).execute();
        // This is assigned only after execute() has been called, so the task has already started
        // when the field changes.
        parent.activity.selectedAsset = item;
    }
}
