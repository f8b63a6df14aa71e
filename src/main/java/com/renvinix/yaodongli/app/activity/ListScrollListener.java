/*
 * Hides the search keyboard as soon as the result list starts moving, whether the user drags it
 * with a finger or flings it.
 */
package com.renvinix.yaodongli.app.activity;

import android.widget.AbsListView;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

class ListScrollListener implements AbsListView.OnScrollListener {

    final SearchResultActivity activity;

    ListScrollListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                KeyboardUtil.hideKeyboard(activity, activity.searchInput);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                KeyboardUtil.hideKeyboard(activity, activity.searchInput);
                break;
            // Idle needs no action; the keyboard is not reopened when scrolling stops.
            case SCROLL_STATE_IDLE:
                break;
        }
    }

    /**
     * Per-frame scroll positions are not needed, so this callback stays empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
