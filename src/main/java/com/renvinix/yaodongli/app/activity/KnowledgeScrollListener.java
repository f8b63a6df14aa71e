/*
 * Loads more knowledge items. When the list stops with its last row visible and hasMore is set, it
 * shows the footer, saves the scroll position and starts a SelectionLoadTask for pageId; once
 * hasMore is false it shows a "no more data" toast one time.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.store.SelectionLoadTask;
import com.renvinix.yaogeili.R;

class KnowledgeScrollListener implements AbsListView.OnScrollListener {
    final KnowledgeActivity activity;

    KnowledgeScrollListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0 && activity.hasMore) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                android.content.SharedPreferences sp = activity.getSharedPreferences("knowledgePosition", 0);
                android.content.SharedPreferences.Editor editor = sp.edit();
                // clear() is applied before the puts at commit, so "knowledgePosition" keeps only
                // x and y.
                editor.clear();
                activity.footerView.setVisibility(View.VISIBLE);
                activity.unusedCounter = activity.listView.getFirstVisiblePosition();
                if (activity.knowledgeItems != null) {
                    android.view.View itemView = activity.listView.getChildAt(0);
                    // unusedFlag gets the top pixel offset of the first row; if knowledgeItems is
                    // null, it keeps its earlier value.
                    activity.unusedFlag = (itemView == null ? 0 : itemView.getTop());
                }
                editor.putInt("x", activity.unusedCounter);
                editor.putInt("y", activity.unusedFlag);
                editor.apply();
                new SelectionLoadTask(activity, activity.pageId).execute();
            }
        } else if (!activity.hasMore && activity.unusedIndex == 0) {
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            activity.unusedIndex++;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
