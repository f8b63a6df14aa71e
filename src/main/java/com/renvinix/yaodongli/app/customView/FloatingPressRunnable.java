/*
 * Starts the press on the list, then marks the list as pressed, and the floating view too when
 * there is one.
 */
package com.renvinix.yaodongli.app.customView;

class FloatingPressRunnable implements Runnable {

    final FloatingGroupExpandableListView listView;

    FloatingPressRunnable(FloatingGroupExpandableListView fpRunnableListView) {
        listView = fpRunnableListView;
    }

    @Override
    public void run() {
        listView.startPress();
        listView.setPressed(true);
        if (listView.floatingView != null) {
            listView.floatingView.setPressed(true);
        }
    }
}
