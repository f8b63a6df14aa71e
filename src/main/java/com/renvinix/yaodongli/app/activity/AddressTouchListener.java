/*
 * Hides the soft keyboard for the buyer name, phone and address inputs on any touch of its view,
 * whatever the event action is.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 点击其他区域关闭软键盘
 */

class AddressTouchListener implements View.OnTouchListener {

    final SubmitAddressActivity activity;

    AddressTouchListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtil.hideKeyboard(activity, activity.buyerNameInput);
        KeyboardUtil.hideKeyboard(activity, activity.buyerPhoneInput);
        KeyboardUtil.hideKeyboard(activity, activity.buyerAddressInput);
        // Returning false leaves the touch unconsumed, so the view's own click and scroll handling
        // still run after the keyboard is hidden.
        return false;
    }
}
