/*
 * Runs a search when the keyboard's search action fires. Offline, it shows the activity's network
 * error, and with an empty box it prompts for a medicine or disease name. Otherwise it hides the
 * keyboard, shows the delete and back layouts, clears old results and starts a new search.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.util.NetworkUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchResultActivity activity;

    SearchEditorActionListener(SearchResultActivity a) {
        activity = a;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Only an exactly empty string is rejected; text made of spaces goes through to
                // the search.
                if (!activity.searchInput.getText().toString().equals("")) {

                    ActivityTracker.hideKeyboard(activity, activity.searchInput);

                    activity.deleteLayout.setVisibility(View.VISIBLE);
                    activity.backLayout.setVisibility(View.VISIBLE);
                    activity.results.clear();
                    // 发送搜索请求
                    activity.startSearch("all", activity.searchInput.getText().toString(), 0);

                } else {
                    Toast mToast = Toast.makeText(activity, "请输入药品或疾病名称", Toast.LENGTH_SHORT);
                    mToast.show();
                }
            } else {
                activity.showNetworkError();
            }
        }
        // Returning false leaves the action unconsumed for every action id, including search.
        return false;
    }
}
