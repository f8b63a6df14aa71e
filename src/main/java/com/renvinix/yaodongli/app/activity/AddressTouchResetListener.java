/*
 * On every touch event of its view, down, move or up alike, hides the keyboard for each of the
 * three buyer input fields of SubmitAddressActivity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 触摸时关闭软键盘
 */

class AddressTouchResetListener implements View.OnTouchListener {

    final SubmitAddressActivity activity;

    AddressTouchResetListener(SubmitAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {// 点击其他区域关闭软键盘
        KeyboardUtil.hideKeyboard(activity, activity.buyerNameInput);
        KeyboardUtil.hideKeyboard(activity, activity.buyerPhoneInput);
        KeyboardUtil.hideKeyboard(activity, activity.buyerAddressInput);
        // False is returned so the event still reaches the view's own handlers; returning true
        // would swallow clicks and scrolling on that view.
        return false;
    }
}
