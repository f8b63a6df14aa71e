/*
 * Hides the search keyboard on any touch of the attached view; returning false lets the touch
 * continue to its normal handling.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class SearchPageTouchListener implements View.OnTouchListener {

    final SearchResultActivity activity;

    SearchPageTouchListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityTracker.hideSoftInput(activity, activity.searchInput);
        return false;
    }
}
