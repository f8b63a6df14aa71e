/*
 * Shows the picked date as a birthday in year-month form and keeps it on the activity; the day of
 * the month is dropped.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EditActivityDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditActivity activity;

    EditActivityDateSetListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1; e.g. March 2000 arrives as month 2 and
        // becomes "2000-3", without zero padding.
        activity.birthday = year + "-" + (month + 1);
        activity.birthdayView.setText(activity.birthday);
    }
}
