/*
 * Gives a cart button a pressed look by switching its background to a darker red on press and back
 * to the brighter red on release.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下和抬起时切换按钮背景色
 */

class CartButtonColorTouchListener implements View.OnTouchListener {

    final CartListActivity activity;

    CartButtonColorTouchListener(CartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change the color; every other action, such as
        // ACTION_MOVE, leaves the current background as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#cc1e26"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.parseColor("#ee262f"));
        }
        // Returning false lets the view's normal touch handling, and with it any click listener,
        // still run.
        return false;
    }
}
