/*
 * Makes the tapped time option the only selected one: it resets the activity's picker, then
 * selects the clicked view, which must be a YDLTimePicker or the cast throws.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;

class TimePickerClickListener implements View.OnClickListener {

    final SetConsigneeTimeActivity activity;

    TimePickerClickListener(SetConsigneeTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.timePicker.reset();
        ((YDLTimePicker) view).select();
    }
}
