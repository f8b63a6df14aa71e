/*
 * Opens ElectronicMedicationRecordActivity from the discover fragment when a network is available.
 * Otherwise it shows the network_disconnect toast and opens nothing.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ElectronicMedicationRecordActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

// electronic medication record clicked
class DiscoverElectronicRecordClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    DiscoverElectronicRecordClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            Intent intent = new Intent(fragment.getActivity(), ElectronicMedicationRecordActivity.class);
            // The activity is started from the fragment, not its activity, with no extras, so the
            // record screen gets only the launch itself from this listener.
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
