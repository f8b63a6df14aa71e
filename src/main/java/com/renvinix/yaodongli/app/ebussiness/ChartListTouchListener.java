package com.renvinix.yaodongli.app.ebussiness;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the scroll view from taking a row swipe away from the cart list.
 */
class ChartListTouchListener implements View.OnTouchListener {
    final ChartListActivity activity;

    ChartListTouchListener(ChartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set on every touch, including the first down. Returning false leaves the event to the
        // list.
        activity.stickyScrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
