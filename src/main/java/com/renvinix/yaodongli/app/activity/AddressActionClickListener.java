/*
 * Forwards each click on its view to the owning SubmitAddressActivity, which runs saveAddress; the
 * listener holds no state of its own.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 保存地址
 */

class AddressActionClickListener implements View.OnClickListener {

    final SubmitAddressActivity activity;

    AddressActionClickListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAddress();
    }
}
