/*
 * Opens commodity details for the tapped mall item when online; the adapter's item must be a
 * LocationInfo, and its getCount() value is sent as "commId".
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.LocationInfo;
import com.renvinix.yaogeili.R;

class IntegralMallItemClickListener implements AdapterView.OnItemClickListener {
    final IntegralMallActivity activity;

    IntegralMallItemClickListener(IntegralMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtils.isNetworkAvailable()) {
            // Offline taps never reach this cast, so a wrong item type fails only while a network
            // is present.
            LocationInfo temp = (LocationInfo) parent.getAdapter().getItem(position);
            Intent i = new Intent(activity, CommodityDetailsActivity.class);
            i.putExtra("commId", temp.getCount());
            activity.startActivity(i);
        } else {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
