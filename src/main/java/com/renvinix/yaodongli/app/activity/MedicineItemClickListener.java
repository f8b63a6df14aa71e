/*
 * Opens another medicine's detail screen from a list on the detail screen. The chosen id travels
 * through the "medicineId" preferences file under "id", not through the Intent, which carries no
 * extras.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.MedicineItem;
import com.renvinix.yaogeili.R;

class MedicineItemClickListener implements AdapterView.OnItemClickListener
{
    final MedicineDetailActivity activity;

    MedicineItemClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MedicineItem medicineItem = (MedicineItem) parent.getAdapter().getItem(position);
        int id_ = medicineItem.getMedicineId();
        Intent intent = new Intent(activity, MedicineDetailActivity.class);
        if (NetworkUtils.isNetworkAvailable()) {
            // Ids 0 and -1 open nothing. The network check comes first, so an offline tap shows
            // the toast whatever the id is.
            if (id_ != 0 && -1 != id_) {
                SharedPreferences preferences = activity.getSharedPreferences("medicineId", 0); 
                // apply() writes to disk in the background, but the in-memory preferences hold the
                // new id as soon as it returns.
                preferences.edit().putInt("id", id_).apply();
                activity.startActivity(intent); 
            }
        } else {
            Toast.makeText(activity, R.string.network_disconnect,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
