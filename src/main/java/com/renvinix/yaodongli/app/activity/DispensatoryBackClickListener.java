/*
 * Closes the dispensatory screen when its back control is clicked, without setting a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class DispensatoryBackClickListener implements View.OnClickListener {
    final DispensatoryActivity activity;

    DispensatoryBackClickListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
