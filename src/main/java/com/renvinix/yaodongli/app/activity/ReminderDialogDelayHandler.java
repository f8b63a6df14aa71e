/*
 * Handler that, for any message it receives, calls delayReminder on the dialog activity with the
 * reminder it currently holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Message;

class ReminderDialogDelayHandler extends Handler {

    final ReminderDialogOkListener owner;

    ReminderDialogDelayHandler(ReminderDialogOkListener o) {
        owner = o;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.delayReminder(owner.activity.currentReminder);
    }
}
