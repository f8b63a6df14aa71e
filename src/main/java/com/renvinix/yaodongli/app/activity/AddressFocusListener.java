/*
 * Opens the activity's plot selector whenever its view gains focus; the event of losing focus is
 * ignored, so nothing happens when the user leaves the field.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 获得焦点时打开小区选择器
 */

class AddressFocusListener implements View.OnFocusChangeListener {

    final SubmitAddressActivity activity;

    AddressFocusListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.openPlotSelector();
        }
    }
}
