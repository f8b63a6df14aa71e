/*
 * Closes the address editing screen when its finish control is clicked, without setting a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditAddressFinishClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressFinishClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
