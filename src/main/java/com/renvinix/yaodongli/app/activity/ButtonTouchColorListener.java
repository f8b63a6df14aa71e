/*
 * Gives the search activity's searchingView touch feedback: its text turns white while pressed and
 * dark gray again on release.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchColorListener implements View.OnTouchListener {

    final SearchResultActivity activity;

    ButtonTouchColorListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.searchingView.setTextColor(Color.parseColor("#ffffff"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.searchingView.setTextColor(Color.parseColor("#454545"));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the colour change.
        return false;
    }
}
