/*
 * Starts a pharmacist consultation from the detail screen through ConsultSubmitTask when the
 * device is online, and shows the activity's network error otherwise.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.task.ConsultSubmitTask;

class ConsultClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    ConsultClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (NetworkUtils.isNetworkAvailable()) {
            // If doctorInfo has not been loaded yet, the click does nothing.
            if (activity.doctorInfo != null) {
                new ConsultSubmitTask(activity,
                        activity.doctorInfo).execute();
                // Sets the static reloadPending flag on ConsultHistoryFragment as soon as the task
                // is started, without waiting for its result.
                ConsultHistoryFragment.reloadPending = true;
            }
        } else {
            activity.showNetworkError();
        }
    }
}
