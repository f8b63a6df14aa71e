/*
 * Opens the detail screen for a tapped medicine row. The id is handed over in the "medicineId"
 * preferences file, and the screen is started for a result with request code 61.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaogeili.R;

class MedicineListItemClickListener implements AdapterView.OnItemClickListener
{
    final MedicineListActivity activity;

    MedicineListItemClickListener(MedicineListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// Rows whose adapter item is null do nothing.
    	if (parent.getAdapter().getItem(position) != null) {
    		Medicine medicine = (Medicine) parent.getAdapter().getItem(position);
            int id_ = medicine.getId();
            Intent intent = new Intent(activity, MedicineDetailActivity.class);
            if (NetworkUtils.isNetworkAvailable()) {
                // Ids 0 and -1 are skipped without a message; offline taps show network_disconnect
                // whatever the id is.
                if (id_ != 0 && -1 != id_) {
                    SharedPreferences preferences = activity.getSharedPreferences("medicineId", 0); 
                    preferences.edit().putInt("id", id_).apply();
                    // The id is stored before startActivityForResult, so it is already in place
                    // when the detail screen starts.
                    activity.startActivityForResult(intent, 61); 
                }
            } else {
                Toast.makeText(activity, R.string.network_disconnect,
                        Toast.LENGTH_SHORT).show();
            }
		}
    }
}
