/*
 * Pull-to-refresh handler that reloads the search screen by starting two fetch tasks, each given
 * the fragment as its target.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvinix.yaodongli.app.task.consult.FetchConsultItemsTask;
import com.renvinix.yaodongli.app.task.consult.FetchRecordsTask;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final SearchFragment fragment;

    SearchRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // Both tasks are started here one after the other, and neither waits on the other in this
        // method.
        new FetchConsultItemsTask(fragment).execute();
        new FetchRecordsTask(fragment).execute();
    }
}
