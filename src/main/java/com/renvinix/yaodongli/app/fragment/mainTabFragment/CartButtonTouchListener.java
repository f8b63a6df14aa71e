/*
 * Gives a touched view pressed feedback: on ACTION_DOWN (0) it switches to the pressed background
 * color, and on ACTION_UP (1) it restores the normal color.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class CartButtonTouchListener implements android.view.View.OnTouchListener {
    final CartFragment fragment;

    CartButtonTouchListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            view.setBackgroundColor(Color.parseColor("#cc1e26"));
        } else if (motionEvent.getAction() == 1) {
            view.setBackgroundColor(Color.parseColor("#ee262f"));
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the color change.
        return false;
    }
}
