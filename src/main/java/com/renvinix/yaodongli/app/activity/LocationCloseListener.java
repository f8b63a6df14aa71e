/*
 * Closes the location screen when its close view is clicked, with no result set.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class LocationCloseListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationCloseListener(LocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
