/*
 * On a long press, shows the list's context menu for the pressed group, but only when the floating
 * view exists and is not itself long-clickable.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.renvinix.yaodongli.app.util.ReflectionUtil;

class FloatingLongPressListener extends GestureDetector.SimpleOnGestureListener {

    final FloatingGroupExpandableListView listView;

    FloatingLongPressListener(FloatingGroupExpandableListView fpListener) {
        listView = fpListener;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (listView.floatingView != null && !listView.floatingView.isLongClickable()) {
            // The menu info names the floating view, the pressed group's packed group position and
            // its adapter id. It is passed to ReflectionUtil.setField with AbsListView's
            // mContextMenuInfo field name before showContextMenu runs.
            ExpandableListView.ExpandableListContextMenuInfo menuInfo = new ExpandableListView.ExpandableListContextMenuInfo(listView.floatingView,
                    ExpandableListView.getPackedPositionForGroup(listView.pressedGroupPosition),
                    listView.adapter.getGroupId(listView.pressedGroupPosition));
            ReflectionUtil.setField(AbsListView.class, "mContextMenuInfo", listView, menuInfo);
            listView.showContextMenu();
        }
    }
}
