/*
 * Runnable that requests a new layout of the given HorizontalListView each time it is run.
 */
package com.renvinix.yaodongli.app.customView.ui;

class LayoutRunnable implements Runnable {

	final HorizontalListView listView;

	LayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	public void run() {
		listView.requestLayout();
	}
}
