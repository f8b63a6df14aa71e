/*
 * Closes the address form by finishing the activity, without setting a result and without saving
 * anything entered.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 关闭
 */

class SubmitAddressCloseListener implements View.OnClickListener {

    final SubmitAddressActivity activity;

    SubmitAddressCloseListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
