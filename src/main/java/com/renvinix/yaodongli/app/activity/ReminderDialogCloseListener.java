/*
 * Dialog button handler that finishes the reminder dialog activity; the dialog and button index
 * are not used.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class ReminderDialogCloseListener implements DialogInterface.OnClickListener {

    final ReminderDialogActivity activity;

    ReminderDialogCloseListener(ReminderDialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
