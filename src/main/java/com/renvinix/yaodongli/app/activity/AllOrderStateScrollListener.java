/*
 * Saves the list's scroll position and asks the activity for more orders when scrolling comes to
 * rest on the last row; in the other case it shows a "no more data" toast one time.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class AllOrderStateScrollListener implements AbsListView.OnScrollListener{
    final AllOrderStateActivity activity;

    AllOrderStateScrollListener(AllOrderStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Zero is SCROLL_STATE_IDLE, so the load path runs only when the list has stopped and
        // hasMore is false.
        if (scrollState == 0 && !activity.hasMore) {
            // The last row counts as reached when its index equals getCount() - 1, for example row
            // 19 of 20.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                activity.footerView.setVisibility(View.VISIBLE);
                android.content.SharedPreferences sp = activity.getSharedPreferences("orderNotificationPosition", 0);
                android.content.SharedPreferences.Editor editor = sp.edit();
                // clear() is applied before the puts when the edit is committed, so
                // "orderNotificationPosition" ends up holding only x and y.
                editor.clear();
                activity.pageCount = view.getFirstVisiblePosition();
                if (activity.orderList != null && activity.orderList.size() > 0) {
                    android.view.View itemView = activity.listView.getChildAt(0);
                    // This is the pixel top of the first visible child; if orderList is null or
                    // empty, totalCount keeps its earlier value.
                    activity.totalCount = (itemView == null ? 0 : itemView.getTop());
                }
                editor.putInt("x", activity.pageCount);
                editor.putInt("y", activity.totalCount);
                editor.apply();
                activity.loadOrders();
            }
        } else if (activity.hasMore && activity.scrollState == 0) {
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            // activity.scrollState works as a counter here: the toast shows only while it is 0.
            activity.scrollState++;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
