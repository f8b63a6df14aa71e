/*
 * Offers deletion on a long press of a reminder row. Null rows and type 3 reminders are ignored;
 * others get a yes/no dialog whose yes button runs ReminderDeleteConfirmListener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaogeili.R;

class ReminderItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ReminderActivity activity;

    ReminderItemLongClickListener(ReminderActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.getItem(position) != null) {
            if (((Reminder) activity.adapter.getItem(position)).getType() != 3) {
                Reminder reminder = (Reminder) activity.adapter.getItem(position);

                // The dialog is stored on the activity so that ReminderItemClickListener can skip
                // opening the time picker while it shows.
                activity.dialog = new CustomDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.reminder))
                        .setMessage(activity.getString(R.string.confirm_delete))
                        .setPositiveButton(activity.getString(R.string.yes), new ReminderDeleteConfirmListener(this, reminder))
                        .setNegativeButton(activity.getString(R.string.no), null)
                        .create(null);
                activity.dialog.show();
            }
        }
        // Returning false reports the long press as not consumed, even when a dialog was shown.
        return false;
    }
}
