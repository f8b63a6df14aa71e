/*
 * Dialog button handler that finishes the reminder dialog activity and ignores which button was
 * pressed.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class ReminderDialogCancelListener implements DialogInterface.OnClickListener {

    final ReminderDialogActivity activity;

    ReminderDialogCancelListener(ReminderDialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
