/*
 * Handles the Enter key in the search input. With text present it only hides the keyboard; with no
 * text it shows a prompt toast.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class SearchKeyListener implements View.OnKeyListener {

    final SearchResultActivity activity;

    SearchKeyListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (!activity.searchInput.getText().toString().equals("") && activity.searchInput.getText().toString() != null) {
                ActivityTracker.hideSoftInput(activity, activity.searchInput);
            } else {
                Toast.makeText(activity, "请输入药品或疾病名称", 0).show();
            }
            // Returning true consumes the Enter key-down whether or not there was text.
            return true;
        }
        // Every other key, and Enter key-up, return false so that normal typing reaches the input.
        return false;
    }
}
