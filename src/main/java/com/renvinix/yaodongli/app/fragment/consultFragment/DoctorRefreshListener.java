/*
 * Handles pulls on the doctor list. When the network is up, it starts a FetchListTask whose result
 * reaches the fragment's onDoctorList. When offline, it shows the disconnect toast and posts
 * RefreshRetryRunnable to close the pull indicator 500 ms later, because no fetch will end it.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.renvinix.yaodongli.app.task.catalog.FetchListTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class DoctorRefreshListener implements OnRefreshListener<ListView> {
    final DoctorConsultFragment fragment;

    DoctorRefreshListener(DoctorConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetworkUtils.isNetworkConnected()) {
            new FetchListTask(fragment).execute();
        } else {
            fragment.doctorList.postDelayed(new RefreshRetryRunnable(this), 500);
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
