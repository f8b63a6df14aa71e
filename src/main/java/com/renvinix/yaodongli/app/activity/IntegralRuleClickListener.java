/*
 * Opens the rule screen from the integral screen when a network is available; otherwise it shows a
 * short network-disconnected toast and stays put.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class IntegralRuleClickListener implements View.OnClickListener {
    final IntegralActivity activity;

    IntegralRuleClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            Intent intent = new Intent(activity, RuleActivity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
