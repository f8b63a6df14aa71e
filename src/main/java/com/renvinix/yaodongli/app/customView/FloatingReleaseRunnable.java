/*
 * Clears the pressed state on the list, and on the floating view when one exists, then invalidates
 * the list so it is drawn again.
 */
package com.renvinix.yaodongli.app.customView;

class FloatingReleaseRunnable implements Runnable {

    final FloatingGroupExpandableListView listView;

    FloatingReleaseRunnable(FloatingGroupExpandableListView frRunnableListView) {
        listView = frRunnableListView;
    }

    @Override
    public void run() {

        listView.setPressed(false);
        if (listView.floatingView != null) {
            listView.floatingView.setPressed(false);
        }

        listView.invalidate();
    }
}
