package com.renvinix.yaodongli.app.address;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * Any touch of the list hides the keyboard; false lets the list handle the touch.
 */
class ListTouchListener implements View.OnTouchListener {

    final SelectPlotActivity activity;

    ListTouchListener(SelectPlotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called for every event of a gesture, so it runs repeatedly while the list scrolls.
        KeyboardUtil.hideKeyboard(activity, activity.keywordInput);
        // Not consuming the event keeps the list's scrolling and item clicks working.
        return false;
    }
}
