/*
 * Opens MainTabActivity with the extra "jump" set to "fragment_consult"; the record screen is not
 * finished, so it stays on the back stack.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class ElectronicMedicationRecordConsultListener implements View.OnClickListener {
    final ElectronicMedicationRecordActivity activity;

    ElectronicMedicationRecordConsultListener(ElectronicMedicationRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("jump", "fragment_consult");
        activity.startActivity(intent);
    }
}
