/*
 * Opens commodity details for one fixed position in the commodity list and passes that item's code
 * as "commId"; when offline it shows a long network-disconnected toast instead.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Item;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

class IntegralMallCommodityClickListener implements View.OnClickListener {
    final IntegralMallActivity activity;
    /**
     * This is a raw list whose elements must be Item, and it is read only at click time, so
     * position must still be in range for its contents then.
     */
    final ArrayList commodities;
    final int position;

    IntegralMallCommodityClickListener(IntegralMallActivity activity, ArrayList commodities, int position) {
        this.activity = activity;
        this.commodities = commodities;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            Intent i = new Intent(activity, CommodityDetailsActivity.class);
            i.putExtra("commId", ((Item)commodities.get(position)).getCode());
            activity.startActivity(i);
        } else {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
