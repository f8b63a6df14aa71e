/*
 * Opens MedicineDetailActivity for a cart item in checkout mode, passing the medicine id through
 * the "medicineId" shared preferences rather than the intent. A null item and edit mode are
 * ignored; when offline, a toast is shown instead.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

/**
 * 查看商品详情
 */

class CartItemDetailListener implements View.OnClickListener {

    final CartListActivity activity;
    final CartItem item;

    CartItemDetailListener(CartListActivity activity, CartItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item != null && activity.editLabel.equals("编辑")) {
            int id = item.getMedicineId();
            Intent medicineIntent = new Intent(activity, MedicineDetailActivity.class);
            if (NetworkUtils.isNetworkAvailable()) {
                // Ids 0 and -1 open nothing, and no message is shown.
                if (id != 0 && -1 != id ) {
                    SharedPreferences configPrefs = activity.getSharedPreferences("medicineId", Context.MODE_PRIVATE);
                    // apply updates the in-memory preferences at once, so a later read of
                    // "medicineId" in this process already sees the new id.
                    configPrefs.edit().putInt("id", id).apply();
                    // Request code 630 comes back with the result in the cart activity's
                    // onActivityResult.
                    activity.startActivityForResult(medicineIntent, 630);
                }
            } else {
                Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
