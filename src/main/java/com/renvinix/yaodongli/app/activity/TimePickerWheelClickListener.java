/*
 * On a wheel click, it resets the pickers through resetPickers and then selects the clicked one,
 * so the reset cannot undo the new selection. The clicked view must be a YDLTimePicker.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;

/**
 * 滚轮监听
 */

class TimePickerWheelClickListener implements View.OnClickListener {

    final TimePickerActivity activity;

    TimePickerWheelClickListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetPickers();
        ((YDLTimePicker)v).select();
    }
}
