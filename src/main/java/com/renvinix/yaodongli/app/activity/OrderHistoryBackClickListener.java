/*
 * Closes the order history screen, handing its own launch intent back with RESULT_OK as the
 * result.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

class OrderHistoryBackClickListener implements View.OnClickListener {

    final OrderHistoryListActivity activity;

    OrderHistoryBackClickListener(OrderHistoryListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
