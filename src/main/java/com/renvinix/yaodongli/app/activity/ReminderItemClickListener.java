/*
 * Routes taps on the reminder list by reminder type. Type 2 opens TimePickerActivity with the
 * reminder for request code 666, type 3 opens the activity's own time picker, and other types are
 * ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.Reminder;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {

    final ReminderActivity activity;

    ReminderItemClickListener(ReminderActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Reminder reminder = (Reminder) activity.adapter.getItem(position);

        switch (reminder.getType()) {
            case 2:
                // This is skipped while the delete dialog stored by ReminderItemLongClickListener
                // is showing.
                if (activity.dialog == null || !activity.dialog.isShowing()) {
                    Intent intent = new Intent(activity, TimePickerActivity.class);
                    intent.putExtra("reminder", reminder);
                    activity.startActivityForResult(intent, 666);
                }

                break;
            case 3:
                activity.openTimePicker();

                break;
            default:
                break;
        }
    }
}
