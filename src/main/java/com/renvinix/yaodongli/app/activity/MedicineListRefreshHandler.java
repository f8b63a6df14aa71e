package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the banner on every message; it is skipped while the banner is null.
 */
class MedicineListRefreshHandler extends Handler
{
    final MedicineListActivity activity;

    MedicineListRefreshHandler(MedicineListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.bannerView != null) {
            activity.bannerView.nextPage();
        }
    }
}
