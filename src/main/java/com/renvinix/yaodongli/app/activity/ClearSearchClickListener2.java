/*
 * Resets the search screen on click by emptying the input, hiding the results view and showing the
 * history again.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class ClearSearchClickListener2 implements View.OnClickListener {

    final SearchResultActivity activity;

    ClearSearchClickListener2(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.searchView.setIsLoad(false);
        activity.searchResultView.setVisibility(View.GONE);
        activity.searchView.showHistory();
        // The keyboard is opened last, after the input is emptied, so the user can type a new
        // query at once.
        ActivityTracker.showSoftInput(activity);
    }
}
