/*
 * Positive-button handler of the reminder delete dialog. It removes the reminder through the
 * activity's reminderService and then refreshes the list.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.framework.entity.Reminder;

class ReminderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ReminderItemLongClickListener parent;
    final Reminder reminder;

    ReminderDeleteConfirmListener(ReminderItemLongClickListener p, Reminder r) {
        parent = p;
        reminder = r;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.reminderService.remove(reminder);
        // The refresh comes after the removal, so the redrawn list no longer holds the deleted
        // reminder.
        parent.activity.refreshList();
    }
}
