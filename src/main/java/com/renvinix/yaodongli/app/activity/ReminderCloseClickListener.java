/*
 * Click handler that closes the reminder list screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ReminderCloseClickListener implements View.OnClickListener {

    final ReminderActivity activity;

    ReminderCloseClickListener(ReminderActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
