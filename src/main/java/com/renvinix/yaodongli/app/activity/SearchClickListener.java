/*
 * Starts a search from the search button. When offline, it shows the network error. With empty
 * input, it shows a prompt toast and reopens the keyboard. Otherwise it hides the keyboard, shows
 * the delete and back controls, clears the old results and starts an "all" search with the typed
 * text.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.util.NetworkUtils;

class SearchClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    SearchClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!activity.searchInput.getText().toString().equals("")) {
                ActivityTracker.hideSoftInput(activity, activity.searchInput);
                activity.deleteLayout.setVisibility(View.VISIBLE);
                activity.backLayout.setVisibility(View.VISIBLE);
                // results is emptied before startSearch, so a new query does not begin with the
                // rows of the previous one.
                activity.results.clear();
                activity.startSearch("all", activity.searchInput.getText().toString(), 0);
            } else {
                Toast.makeText(activity, "请输入药品或疾病名称", 0).show();
                ActivityTracker.showSoftInput(activity);
            }
        } else {
            activity.showNetworkError();
        }
    }
}
