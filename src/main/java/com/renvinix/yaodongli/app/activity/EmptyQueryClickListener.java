/*
 * When clicked while the search box is empty, restores the idle search screen. If consultInfo has
 * loaded, its initial question and button texts are applied. The results view is then hidden and
 * searchMsg cleared. When any text is present, the click does nothing.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EmptyQueryClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    EmptyQueryClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.searchInput.getText().toString().equals("") || activity.searchInput.getText().toString() == null) {
            if (activity.consultInfo != null) {
                activity.consultQuestionView.setText(activity.consultInfo.getSearchInitialText());
                activity.consultButtonView.setText(activity.consultInfo.getSearchInitialButton());
                activity.searchMsg = null;
            }
            activity.searchResultView.setVisibility(View.GONE);
            activity.searchMsg = null;
            // showHistory is skipped when the history count is zero.
            if (activity.searchView.getHistoryCount() > 0) {
                activity.searchView.showHistory();
            }
        }
    }
}
