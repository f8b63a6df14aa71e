/*
 * Loads the next history page when the list comes to rest at its bottom while more pages exist. It
 * saves the current scroll position first, so ConsultHistoryFragment.onFilter can restore it after
 * the page is appended. Once no more pages exist, the first scroll state change shows the
 * no-more-data toast.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.catalog.FetchEntityTask;
import com.renvinix.yaogeili.R;

class HistoryScrollListener implements OnScrollListener {
    final ConsultHistoryFragment fragment;

    HistoryScrollListener(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Just do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && fragment.hasMore) {
            // getCount includes the footer view, so this holds when the footer row is the last one
            // on screen.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                SharedPreferences preSP = fragment.getActivity().getSharedPreferences("consultHistoryXY",
                        Context.MODE_PRIVATE);
                Editor save = preSP.edit();
                // Clearing drops the old pair before the new x and y are written in the same
                // commit.
                save.clear();

                fragment.firstVisiblePosition = fragment.historyList.getFirstVisiblePosition();
                if (fragment.historyItems != null) {
                    View v = fragment.historyList.getChildAt(0);
                    // Offset of the top child, which is negative when it is partly scrolled off;
                    // if historyItems is null, the previous scrollTop is kept.
                    fragment.scrollTop = (v == null) ? 0 : v.getTop();
                }
                save.putInt("x", fragment.firstVisiblePosition);
                save.putInt("y", fragment.scrollTop);
                save.apply();

                new FetchEntityTask(fragment.pageIndex, fragment).execute();
            }
        } else if (!fragment.hasMore && fragment.noMoreToastCount == 0) {
            Toast.makeText(fragment.getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
            ++fragment.noMoreToastCount;
        }
    }
}
