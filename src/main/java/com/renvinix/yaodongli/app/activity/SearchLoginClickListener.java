/*
 * Controls starting a chat from the search screen. When offline, it shows a toast and stops. When
 * not logged in, it opens LoginOrRegisterActivity for a result. Otherwise it calls startChat
 * directly.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;

class SearchLoginClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    SearchLoginClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(activity, R.string.network_disconnect, 0).show();
            return;
        }
        if (!GlobalParams.isLoggedIn()) {
            Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
            // The activity's onActivityResult must match request code 0x355 to continue after
            // login.
            activity.startActivityForResult(intent, 0x355);
        } else {
            activity.startChat();
        }
    }
}
