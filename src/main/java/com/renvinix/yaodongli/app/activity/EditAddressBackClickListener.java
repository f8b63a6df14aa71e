/*
 * Sends the back control of the address editing screen to startSubmitAddress() instead of closing
 * the screen directly.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditAddressBackClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressBackClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSubmitAddress();
    }
}
