/*
 * Retries loading history on click. With a network, it calls loadHistory, which resumes at the
 * fragment's current pageIndex. Offline, it only shows the disconnect toast and leaves the layouts
 * as they are.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

/**
 * When click the reload button
 */
class ReloadClickListener implements OnClickListener {
    final ConsultHistoryFragment fragment;

    ReloadClickListener(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean networkConnected = NetworkUtils.isNetworkConnected();
        if (networkConnected) {
            fragment.loadHistory();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
