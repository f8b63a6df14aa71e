/*
 * Touch listener that darkens a view's background while it is pressed and restores the lighter red
 * on release.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ButtonColorTouchListener implements View.OnTouchListener
{
    final MedicineDetailActivity activity;

    ButtonColorTouchListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; any other action, such as a
        // cancel, matches neither, so the dark color stays.
        if (event.getAction() == 0) {
            v.setBackgroundColor(Color.parseColor("#cc1e26"));
        } else if (event.getAction() == 1) {
            v.setBackgroundColor(Color.parseColor("#ee262f"));
        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // fire.
        return false;
    }
}
