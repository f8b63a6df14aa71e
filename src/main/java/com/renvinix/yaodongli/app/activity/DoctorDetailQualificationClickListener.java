/*
 * Opens the doctor qualification screen and passes the shown doctor's list of qualification text
 * and image url as extras.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class DoctorDetailQualificationClickListener implements View.OnClickListener {
    final DoctorDetailActivity activity;

    DoctorDetailQualificationClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent qualification = new Intent(activity, DoctorQualificationActivity.class);
        // activity.doctor must already be set when the click happens, since it is read directly
        // with no check.
        qualification.putStringArrayListExtra("qualifiedInfo", activity.doctor.getQualifiedInfo());
        qualification.putExtra("qualifiedImageUrl", activity.doctor.getQualifiedImageUrl());
        activity.startActivity(qualification);
    }
}
