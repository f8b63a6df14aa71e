/*
 * Hides the soft keyboard for the remark box whenever the evaluation screen is touched; returning
 * false lets the touch go on to the view's normal handling.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class DoctorEvaluateTouchListener implements View.OnTouchListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateTouchListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityTracker.hideSoftInput(activity, activity.contentEdit);
        return false;
    }
}
