/*
 * Handles the back control on the order detail screen: it returns RESULT_OK with the screen's own
 * launching intent as the result data, then closes the screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

class DetailOrderBackClickListener implements View.OnClickListener {
    final DetailOrderActivity activity;

    DetailOrderBackClickListener(DetailOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
