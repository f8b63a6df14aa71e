/*
 * Gates the integral mall entry on two checks in order. With no network it shows the disconnect
 * toast. With a network but no login it shows a fixed prompt toast and opens
 * LoginOrRegisterActivity. Only a logged-in user with a network reaches IntegralMallActivity.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.IntegralMallActivity;
import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

// integral mall clicked
class DiscoverIntegralMallClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    DiscoverIntegralMallClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (GlobalParams.isLoggedIn()) {
                Intent intent = new Intent(fragment.getActivity(), IntegralMallActivity.class);
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginOrRegisterActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps the login screen off the back stack once the user
                // leaves it. The mall is not opened automatically after login from here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                fragment.startActivity(intent);
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
