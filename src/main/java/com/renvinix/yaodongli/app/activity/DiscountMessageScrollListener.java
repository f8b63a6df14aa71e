/*
 * Pages in more discount messages once the list settles at its last row. Before loading, it saves
 * the first visible position and the first child's top offset to the "discountPosition"
 * preferences as "x" and "y". The same values are kept in the activity's scrollState and
 * itemPosition fields. It then shows the footer and calls loadMessages(). A one-time "no more
 * data" toast uses totalCount as its counter.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class DiscountMessageScrollListener implements AbsListView.OnScrollListener {
    final DiscountMessageActivity activity;

    DiscountMessageScrollListener(DiscountMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !activity.hasMore) {
            // getCount includes any footer, so this fires when the last adapter row, footer or
            // not, is fully reached.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                SharedPreferences discountSettings = activity.getSharedPreferences("discountPosition", Context.MODE_PRIVATE);
                SharedPreferences.Editor discountPositionEditor = discountSettings.edit();
                // clear() drops any earlier keys in this preference file, so only the new "x" and
                // "y" pair remains after apply() writes in the background.
                discountPositionEditor.clear();
                activity.footerView.setVisibility(View.VISIBLE);
                activity.scrollState = view.getFirstVisiblePosition();

                // With an empty or null message list, itemPosition keeps its previous value.
                if (activity.messages != null && activity.messages.size() > 0) {
                    View v = activity.listView.getChildAt(0);
                    // The offset is zero or negative when the first row is partly scrolled off;
                    // e.g. a row pushed up by 30 px gives -30, and a missing child gives 0.
                    activity.itemPosition = v == null ? 0 : v.getTop();
                }

                discountPositionEditor.putInt("x", activity.scrollState);
                discountPositionEditor.putInt("y", activity.itemPosition);
                discountPositionEditor.apply();

                activity.loadMessages();
            }
        } else if (activity.hasMore && activity.totalCount == 0) {
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            ++activity.totalCount;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
