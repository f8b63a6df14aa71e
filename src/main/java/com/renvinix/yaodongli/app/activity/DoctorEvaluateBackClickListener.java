/*
 * Handles the back control on the doctor evaluation screen: it returns RESULT_OK with the
 * launching intent as result data, then finishes the screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

class DoctorEvaluateBackClickListener implements View.OnClickListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateBackClickListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
