/*
 * Closes the integral screen when its close view is clicked, without setting any result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class IntegralCloseListener implements View.OnClickListener {
    final IntegralActivity activity;

    IntegralCloseListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
