/*
 * Retries the forced update check. With a network it hides the content layout, shows
 * medicineInfoLayout and starts an EnforceUpdateTask on updateUrl; without one it keeps the
 * content layout visible and shows a network-disconnected toast.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.EnforceUpdateTask;
import com.renvinix.yaogeili.R;

class EnforceUpdateRetryListener implements View.OnClickListener {
    final EnforceUpdateActivity activity;

    EnforceUpdateRetryListener(EnforceUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            activity.contentLayout.setVisibility(View.GONE);
            activity.medicineInfoLayout.setVisibility(View.VISIBLE);
            // A new task is created on every click, so repeated taps while online each start their
            // own task.
            new EnforceUpdateTask(activity).execute(activity.updateUrl);
        } else {
            activity.contentLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
