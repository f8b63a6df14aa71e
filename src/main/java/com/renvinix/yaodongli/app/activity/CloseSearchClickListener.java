/*
 * Closes the search screen: empties the input, finishes the activity, then hides the soft keyboard
 * for the input.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class CloseSearchClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    CloseSearchClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.finish();
        // finish() only schedules teardown, so the input view can still be passed to hide the
        // keyboard here.
        ActivityTracker.hideSoftInput(activity, activity.searchInput);
    }
}
