/*
 * Runs a live search from the search input after every edit and resets the video area each time.
 * Non-empty text shows the delete and back controls and starts an "all" search. Empty text
 * restores the idle screen: consult prompts, cleared results, history and hot words. When offline,
 * neither happens and the network error is shown.
 */
package com.renvinix.yaodongli.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvinix.yaodongli.app.util.NetworkUtils;

class SearchTextWatcher implements TextWatcher {

    final SearchResultActivity activity;

    SearchTextWatcher(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    	if (NetworkUtils.isNetworkAvailable()) {
			if (!TextUtils.isEmpty(s.toString())) {
				activity.deleteLayout.setVisibility(View.VISIBLE);
				activity.backLayout.setVisibility(View.VISIBLE);
				activity.searchView.setIsLoad(false);
				activity.startSearch("all", s.toString(), 0);
				// Clearing the video fields and closing the player stops any video from an earlier
				// query; the placeholder returns and the container is hidden.
				activity.videoUrl = "";
				activity.videoTitle = "";
				activity.videoPlayer.close();
				activity.videoPlayLayout.setVisibility(View.VISIBLE);
				activity.videoContainer.setVisibility(View.GONE);
			} else {
				activity.deleteLayout.setVisibility(View.GONE);
				activity.consultInfoLayout.setVisibility(View.VISIBLE);
				// The initial consult texts are applied only once consultInfo has loaded.
				if (activity.consultInfo != null) {
					activity.consultQuestionView.setText(activity.consultInfo.getSearchInitialText());
					activity.consultButtonView.setText(activity.consultInfo.getSearchInitialButton());
					activity.searchMsg = null;
				}
				activity.videoContainer.setVisibility(View.GONE);
				activity.results.clear();
				activity.searchMsg = null;
				activity.videoUrl = "";
				activity.videoTitle = "";
				activity.videoPlayer.close();
				activity.videoPlayLayout.setVisibility(View.VISIBLE);
				// History is shown only when it has at least one entry.
				if (activity.searchView.getHistoryCount() > 0) {
					activity.searchView.showHistory();
				}
				activity.hotWordsContainer.setVisibility(View.VISIBLE);
			}
		} else {
			activity.showNetworkError();
		}
    }
}
