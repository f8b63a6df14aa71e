/*
 * Submits only for a known address: an addressId other than -1 starts LoadOrderDetailTask with
 * that id, while -1 just closes the screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.address.LoadOrderDetailTask;

/**
 * 提交
 */

class SubmitAddressSaveListener implements View.OnClickListener {

    final SubmitAddressActivity activity;

    SubmitAddressSaveListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.addressId != -1) {
            new LoadOrderDetailTask(activity.addressId, activity).execute();
        } else {
            activity.finish();
        }
    }
}
