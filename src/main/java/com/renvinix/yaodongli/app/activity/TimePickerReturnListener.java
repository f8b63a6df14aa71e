/*
 * Finishes the time picker on click; because no result is set here, the caller receives the
 * default RESULT_CANCELED.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

/**
 * 取消
 */

class TimePickerReturnListener implements View.OnClickListener {

    final TimePickerActivity activity;

    TimePickerReturnListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Intent().putExtra("reminder", activity.reminder);
        activity.finish();
    }
}
