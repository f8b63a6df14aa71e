package com.renvinix.yaodongli.app.knowledge;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the knowledge list from its end loads the next page.
 */
class KnowledgeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final KnowledgeFragment fragment;

    KnowledgeRefreshListener(KnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The fragment decides which page comes next.
        fragment.loadData();
    }
}
