/*
 * Click handler that hands the click to the OTC activity's handleBack method.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class OtcActionClickListener implements View.OnClickListener {

    final OTCActivity activity;

    OtcActionClickListener(OTCActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
