/*
 * Adapter observer for HorizontalListView: a change sets its dataChanged flag under the view's
 * lock, an invalidation calls reset, and both then redraw and relayout.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	ListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	public void onChanged() {
		synchronized (this.listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
