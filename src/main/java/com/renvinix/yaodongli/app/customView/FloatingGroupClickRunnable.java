/*
 * Handles a click on the floating group header for listView.pressedGroupPosition.
 */
package com.renvinix.yaodongli.app.customView;

class FloatingGroupClickRunnable implements Runnable {

    final FloatingGroupExpandableListView listView;

    FloatingGroupClickRunnable(FloatingGroupExpandableListView fRunnableListView) {
        listView = fRunnableListView;
    }

    @Override
    public void run() {
        boolean handled = false;
        // A registered group click listener gets the first say, and returning true skips the
        // default toggling below. The floating view handed to it may be null.
        if (listView.groupClickListener != null) {
            handled = listView.groupClickListener.onGroupClick(listView,
                    listView.floatingView, listView.pressedGroupPosition,
                    listView.adapter.getGroupId(listView.pressedGroupPosition));
        }
        if (!handled) {
            if (listView.adapter.isGroupExpanded(listView.pressedGroupPosition)) {
                listView.collapseGroup(listView.pressedGroupPosition);
            } else {
                listView.expandGroup(listView.pressedGroupPosition);
            }
            // The group is selected only on the default path, after it has been expanded or
            // collapsed.
            listView.setSelectedGroup(listView.pressedGroupPosition);
        }
    }
}
