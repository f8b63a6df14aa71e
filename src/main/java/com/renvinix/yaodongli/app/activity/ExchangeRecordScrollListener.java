/*
 * When the list comes to rest with its last row visible and hasMore is set, saves the scroll
 * position to preferences and starts a ProductLoadTask for nextPage.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;

import com.renvinix.yaodongli.app.task.store.ProductLoadTask;

class ExchangeRecordScrollListener implements AbsListView.OnScrollListener {
    final ExchangeRecordActivity activity;

    ExchangeRecordScrollListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows, stopping while row 19 is visible and hasMore is true starts the
        // load.
        if (scrollState == 0 && activity.hasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
            SharedPreferences sp = activity.getSharedPreferences("exchangeRecordXY", 0);
            SharedPreferences.Editor editor = sp.edit();
            // clear() runs first at commit, so "exchangeRecordXY" ends up holding only x and y.
            editor.clear();
            activity.savedX = activity.listView.getFirstVisiblePosition();
            if (activity.records != null) {
                View itemView = activity.listView.getChildAt(0);
                // This is the top pixel offset of the first visible row; when records is null,
                // savedY keeps its previous value.
                activity.savedY = itemView == null ? 0 : itemView.getTop();
            }
            editor.putInt("x", activity.savedX);
            editor.putInt("y", activity.savedY);
            editor.apply();
            new ProductLoadTask(activity, activity.nextPage).execute(new Void[0]);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
