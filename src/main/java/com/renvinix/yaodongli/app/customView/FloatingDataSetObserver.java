/*
 * Whenever the adapter data changes or is invalidated, clears listView.floatingView. The press,
 * release and long-press handlers check that field for null.
 */
package com.renvinix.yaodongli.app.customView;

import android.database.DataSetObserver;

class FloatingDataSetObserver extends DataSetObserver {

    final FloatingGroupExpandableListView listView;

    FloatingDataSetObserver(FloatingGroupExpandableListView fDataListView) {
        listView = fDataListView;
    }

    @Override
    public void onChanged() {
        listView.floatingView = null;
    }

    @Override
    public void onInvalidated() {
        listView.floatingView = null;
    }
}
