/*
 * Opens ChoiceAddressActivity for a result with request code 1113 when the network is available.
 * Otherwise it shows a long network-disconnected toast and does not navigate.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ChoiceAddressActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class SearchAddressButtonListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchAddressButtonListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The network check comes first, so offline taps never start the activity.
        if (NetworkUtils.isNetworkAvailable()) {
            Intent addressIntent = new Intent(fragment.getActivity(),
                    ChoiceAddressActivity.class);
            fragment.startActivityForResult(addressIntent,
                    1113);
        } else {
            Toast.makeText(fragment.getActivity(),
                    R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
