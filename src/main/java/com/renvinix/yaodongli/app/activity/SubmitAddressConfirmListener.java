/*
 * On dialog confirmation, starts SaveAddressTask with the current address id, entity and the "YES"
 * flag. It then sets returnOnlyFlag and finishes with the launching intent.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.task.SaveAddressTask;

/**
 * 确定
 */

class SubmitAddressConfirmListener implements DialogInterface.OnClickListener {

    final SubmitAddressActivity activity;

    SubmitAddressConfirmListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveAddressTask(activity.addressId, activity, activity.addressEntity, "YES").execute();
        activity.returnOnlyFlag = true;
        // Result code 0 is the value of Activity.RESULT_CANCELED.
        activity.setResult(0 ,activity.getIntent());
        activity.finish();
    }
}
