/*
 * Handles a tap in the search fragment's medicine category list. It reads the tapped
 * MedicineCategory from the adapter and saves its id under key "id" in the "categoriey_id" shared
 * preferences. It then starts MedicineListActivity with request code 1113, passing the category
 * name, its id as a string and its child categories through putPageArgs.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MedicineListActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.MedicineCategory;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

// medicine category clicked
class SearchMedicineCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchMedicineCategoryItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (NetworkUtils.isNetworkAvailable()) {
            // The adapter must return MedicineCategory items here, or the cast throws
            // ClassCastException. A null item is skipped without feedback.
            MedicineCategory medicineCategory = (MedicineCategory) parent.getAdapter().getItem(position);
            if (medicineCategory != null) {
                Intent intent = new Intent(fragment.getActivity(), MedicineListActivity.class);
                SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("categoriey_id", 0);
                sharedPreferences.edit().putInt("id", medicineCategory.getId()).apply();
                ArrayList<MedicineCategory> categories = medicineCategory.getChildren();
                // The id reaches the next screen twice, once through the preferences and once as a
                // string page argument.
                MedicineListActivity.putPageArgs(intent, medicineCategory.getName(), String.valueOf(medicineCategory.getId()), categories);
                fragment.startActivityForResult(intent, 1113);// startActivityForResult
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
