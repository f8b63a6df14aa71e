/*
 * Wraps the list's own scroll listener. Each callback first goes to listView.scrollListener when
 * one is set, and onScroll then updates the floating group.
 */
package com.renvinix.yaodongli.app.customView;

import android.widget.AbsListView;

class FloatingScrollListener implements AbsListView.OnScrollListener {

    final FloatingGroupExpandableListView listView;

    FloatingScrollListener(FloatingGroupExpandableListView fgListView) {
        listView = fgListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        // The floating group is only updated when floating is enabled, an adapter with at least
        // one group is set and at least one row is visible. Empty lists skip it.
        if (listView.floatingEnabled && listView.adapter != null
                && listView.adapter.getGroupCount() > 0 && visibleItemCount > 0) {
            listView.updateFloatingGroup(firstVisibleItem);
        }
    }
}
