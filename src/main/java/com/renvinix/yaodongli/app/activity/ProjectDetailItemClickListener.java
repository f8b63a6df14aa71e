/*
 * Opens medicine details for a tapped row of the project's medicine list. The medicine id travels
 * through the medicineId preference file under the key id, not as an intent extra.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.Medicine;

class ProjectDetailItemClickListener implements AdapterView.OnItemClickListener {

    final ProjectDetailActivity activity;

    ProjectDetailItemClickListener(ProjectDetailActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Medicine medicine = (Medicine)activity.adapter.getItem(position);

        Intent medicineDetailIntent = new Intent(activity, MedicineDetailActivity.class);
        SharedPreferences medicineId = activity.getSharedPreferences("medicineId", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so the id
        // can already be read through these preferences when the detail screen starts.
        medicineId.edit().putInt("id", medicine.getId()).apply();
        activity.startActivityForResult(medicineDetailIntent, 4568);
    }
}
