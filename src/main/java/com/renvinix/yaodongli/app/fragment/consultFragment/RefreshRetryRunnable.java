/*
 * Closes the doctor list's refresh indicator through the listener's fragment; the delay comes from
 * the caller's postDelayed.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

/**
 * Ends the pull-to-refresh after a delay
 */
class RefreshRetryRunnable implements Runnable {
    final DoctorRefreshListener listener;

    RefreshRetryRunnable(DoctorRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.doctorList.onRefreshComplete();
    }
}
