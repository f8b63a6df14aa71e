/*
 * Leaves the time picker with RESULT_CANCELED and no intent data, so the caller's onActivityResult
 * sees a cancel.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

/**
 * 取消
 */

class TimePickerCancelListener implements View.OnClickListener {

    final TimePickerActivity activity;

    TimePickerCancelListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
