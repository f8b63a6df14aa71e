/*
 * On each broadcast, forwards the reminder, hour and min extras into a new ReminderDialogActivity,
 * which handles the alarm from there.
 */
package com.renvinix.yaodongli.app.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvinix.yaodongli.framework.reminder.Reminder;

/**
 * Broadcast receiver and intent sender for handling reminders.
 * 
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ReminderReceiver", "receive Alarm");
        if (intent != null) {
            Reminder reminder = (Reminder) intent.getExtras().getSerializable(
                    "reminder");
            Intent remIntent = new Intent(context,
                    ReminderDialogActivity.class);
            // A receiver has no activity task, so the dialog activity must start in a new task.
            remIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remIntent.putExtra("reminder", reminder);
            // A missing hour or min is passed on as 0.
            remIntent.putExtra("hour", intent.getExtras().getInt("hour"));
            remIntent.putExtra("min", intent.getExtras().getInt("min"));
            context.startActivity(remIntent);
        }
    }
}
