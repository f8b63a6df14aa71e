/*
 * Dialog button handler that closes the reminder dialog activity by finishing it, ignoring the
 * dialog and button passed in.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class ReminderDialogDismissListener implements DialogInterface.OnClickListener {

    final ReminderDialogActivity activity;

    ReminderDialogDismissListener(ReminderDialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
