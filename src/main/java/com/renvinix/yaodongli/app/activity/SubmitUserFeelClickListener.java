/*
 * Submits the user's written feedback. It copies the input text into feelContent and, if the text
 * is non-empty and a network is available, builds a MedicineComment through buildFeelEntity and
 * sends it with UpdateAddressTask. Empty text does nothing.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.UpdateAddressTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.MedicineComment;
import com.renvinix.yaogeili.R;

/**
 * 点击提交
 */

class SubmitUserFeelClickListener implements View.OnClickListener {

    final SubmitUserFeelActivity activity;

    SubmitUserFeelClickListener(SubmitUserFeelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // feelContent is updated on every click, even when nothing is sent.
        activity.feelContent = activity.contentInput.getText().toString();
        // Only the exact empty string is refused; text made only of spaces passes and is sent.
        if (!activity.feelContent.equals("")) {
            if (NetworkUtils.isNetworkAvailable()) {
                MedicineComment entity = activity.buildFeelEntity();
                new UpdateAddressTask(entity, activity).execute();
            } else {
                Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
