/*
 * Answers every click by asking the owning SubmitAddressActivity to open its plot selector, the
 * same action taken when the address field gains focus.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 点击时打开小区选择器
 */

class AddressRefreshClickListener implements View.OnClickListener {

    final SubmitAddressActivity activity;

    AddressRefreshClickListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPlotSelector();
    }
}
