/*
 * Closes the exchange record screen when its close view is clicked; no result is set.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ExchangeRecordCloseListener implements View.OnClickListener {
    final ExchangeRecordActivity activity;

    ExchangeRecordCloseListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
