/*
 * Opens the exchange record screen from the mall when a network is available; when offline it
 * shows a long network-disconnected toast and stays on the mall.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class IntegralMallExchangeClickListener implements View.OnClickListener {
    final IntegralMallActivity activity;

    IntegralMallExchangeClickListener(IntegralMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            Intent i = new Intent(activity, ExchangeRecordActivity.class);
            activity.startActivity(i);
        } else {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
