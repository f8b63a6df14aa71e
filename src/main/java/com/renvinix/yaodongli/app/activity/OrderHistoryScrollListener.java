/*
 * Drives paging of the order history list from scroll-state changes. Each time scrolling stops, it
 * saves the scroll position. If more pages exist and the last row is visible, it shows the footer
 * and fetches activity.pageNumber with the current filter.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.order.FetchItemTask;
import com.renvinix.yaogeili.R;

class OrderHistoryScrollListener implements AbsListView.OnScrollListener {

    final OrderHistoryListActivity activity;

    OrderHistoryScrollListener(OrderHistoryListActivity a) {
        activity = a;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Non-idle states, touch scrolling or flinging, take the else branch at the bottom.
        if (scrollState == SCROLL_STATE_IDLE) {
            // 对订单item的位置进行保存
            SharedPreferences xyPositionBack = activity.getSharedPreferences("xyBack", Context.MODE_PRIVATE);
            SharedPreferences.Editor positionBackEditor = xyPositionBack.edit();
            // This runs on every idle state, whether or not a page is requested, so the xyBack
            // position is the latest one.
            activity.saveScrollPosition(positionBackEditor);

            // 如何表明自己已经是list的最底端
            if (activity.hasMore) {
                // 判断最后一个item的位置是否等于list的总数量
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 保存最后订单的位置，用于当返回时定位到相应的位置
                    SharedPreferences xyPosition = activity.getSharedPreferences("xy", Context.MODE_PRIVATE);

                    // 显示foot进度条
                    activity.footerView.setVisibility(View.VISIBLE);

                    // This is reached when the last visible index equals the count minus one, e.g.
                    // index 20 in a 21-row list. The position is then also saved into the separate
                    // xy preference file.
                    SharedPreferences.Editor positionEditor = xyPosition.edit();
                    activity.saveScrollPosition(positionEditor);

                    // 发送请求数据
                    new FetchItemTask(activity, activity.pageNumber, activity.orderFilter).execute();
                }
            }
        } else if (!activity.hasMore && activity.positionIndex == 0) {
            // 提示所有数据都加载完了
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            // Incrementing positionIndex means the toast appears only while the field is 0, so it
            // shows once until that field is set back to 0.
            activity.positionIndex += 1;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
