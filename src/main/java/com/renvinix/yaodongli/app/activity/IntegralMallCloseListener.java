/*
 * Closes the integral mall screen when its close view is clicked, without setting any result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class IntegralMallCloseListener implements View.OnClickListener {
    final IntegralMallActivity activity;

    IntegralMallCloseListener(IntegralMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
