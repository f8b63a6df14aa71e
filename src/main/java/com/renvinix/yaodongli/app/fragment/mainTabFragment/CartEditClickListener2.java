/*
 * Opens MedicineDetailActivity for a cart row's medicine with request code 630, only when
 * fragment.editText equals "编辑" and a network is available. The medicine id is not put on the
 * intent. It is written under key "id" in the "medicineId" shared preferences before the activity
 * starts.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MedicineDetailActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

// startActivity for result
class CartEditClickListener2 implements View.OnClickListener {
    final CartFragment fragment;
    final CartItem item;

    CartEditClickListener2(CartFragment fragment, CartItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item == null || !fragment.editText.equals("编辑")) {
            return;
        }
        int medicineId = item.getMedicineId();
        Intent intent = new Intent(fragment.getActivity(), MedicineDetailActivity.class);
        if (NetworkUtils.isNetworkAvailable()) {
            // Ids 0 and -1 are skipped with no feedback, so the activity starts only for other
            // ids.
            if (medicineId != 0 && -1 != medicineId) {

                SharedPreferences sharedPreferences2 = fragment.getActivity().getSharedPreferences("medicineId", 0);
                // apply() commits to disk later but updates the in-memory preferences at once, so
                // a reader in the same process sees the new id.
                sharedPreferences2.edit().putInt("id", medicineId).apply();

                fragment.startActivityForResult(intent, 630);
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
