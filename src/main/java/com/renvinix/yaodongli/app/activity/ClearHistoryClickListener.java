/*
 * Click handler that asks the search activity's searchView to clear its stored search history.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    ClearHistoryClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchView.clearHistory();
    }
}
