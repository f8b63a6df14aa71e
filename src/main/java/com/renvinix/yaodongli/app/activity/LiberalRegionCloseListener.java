/*
 * Closes the liberal region screen when its close view is clicked, without setting any result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class LiberalRegionCloseListener implements View.OnClickListener {
    final LiberalRegionActivity activity;

    LiberalRegionCloseListener(LiberalRegionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
