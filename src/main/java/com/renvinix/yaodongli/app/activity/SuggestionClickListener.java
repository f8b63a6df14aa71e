/*
 * Each instance is bound to one suggestion text. A click writes the text into the search input,
 * moves the cursor to its end and hides the keyboard.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

class SuggestionClickListener implements View.OnClickListener {

    final SearchResultActivity activity;
    final String text;

    SuggestionClickListener(SearchResultActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // setText fires any text watchers attached to the input before the cursor moves.
        activity.searchInput.setText(text);
        // text.length() is always a valid cursor position because the input now holds exactly this
        // text.
        activity.searchInput.setSelection(text.length());
        KeyboardUtil.hideKeyboard(activity, activity.searchInput);
    }
}
