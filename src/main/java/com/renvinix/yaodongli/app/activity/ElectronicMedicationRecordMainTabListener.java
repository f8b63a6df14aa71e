/*
 * Opens MainTabActivity with no extras, so no "jump" target is passed; the record screen stays
 * open behind it.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class ElectronicMedicationRecordMainTabListener implements View.OnClickListener {
    final ElectronicMedicationRecordActivity activity;

    ElectronicMedicationRecordMainTabListener(ElectronicMedicationRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        activity.startActivity(intent);
    }
}
