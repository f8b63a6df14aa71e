/*
 * Closes the electronic medication record screen when its close view is clicked, which returns to
 * whatever screen lies beneath it.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ElectronicMedicationRecordCloseListener implements View.OnClickListener {
    final ElectronicMedicationRecordActivity activity;

    ElectronicMedicationRecordCloseListener(ElectronicMedicationRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
