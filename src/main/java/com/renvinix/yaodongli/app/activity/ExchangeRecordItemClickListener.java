/*
 * Opens the commodity details screen for the tapped exchange record and passes the record's shop
 * id as "commId".
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.ShopToken;

class ExchangeRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ExchangeRecordActivity activity;

    ExchangeRecordItemClickListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item must be a ShopToken, or this cast throws ClassCastException.
        ShopToken shopToken = (ShopToken)parent.getAdapter().getItem(position);
        int commId = shopToken.getShopId();
        // A shop id of -1 is skipped, so tapping such a row does nothing.
        if (commId == -1) {
            return;
        }
        Intent intent = new Intent(activity, CommodityDetailsActivity.class);
        intent.putExtra("commId", commId);
        activity.startActivity(intent);
    }
}
