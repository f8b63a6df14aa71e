/*
 * Dialog button handler that closes the consignee time screen by reaching the activity through its
 * owning ConfirmTimeClickListener.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {

    final ConfirmTimeClickListener owner;

    FinishDialogClickListener(ConfirmTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
