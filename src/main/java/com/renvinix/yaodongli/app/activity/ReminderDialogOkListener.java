/*
 * Schedules the reminder delay two seconds later through ReminderDialogDelayHandler and finishes
 * the dialog activity right away, so the delay runs after finish was requested.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class ReminderDialogOkListener implements DialogInterface.OnClickListener {

    final ReminderDialogActivity activity;

    ReminderDialogOkListener(ReminderDialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReminderDialogDelayHandler handler = new ReminderDialogDelayHandler(this);
        handler.sendEmptyMessageDelayed(0, 2000);

        activity.finish();
    }
}
