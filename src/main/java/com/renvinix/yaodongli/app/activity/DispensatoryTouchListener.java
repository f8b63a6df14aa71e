/*
 * Tracks touches on the dispensatory detail view. While the guide is showing, it shows the bottom
 * bar when the scroll view is at its very bottom and hides it when the view is back at the top.
 * Touch coordinates from down and move events are stored on the activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

class DispensatoryTouchListener implements View.OnTouchListener {
    final DispensatoryActivity activity;

    DispensatoryTouchListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = event.getY();
                activity.touchEndX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.touchStartY = event.getY();
                activity.touchEndY = event.getX();
                break;
        }
        if (activity.showingGuide) {
            View contentView = activity.detailScroll.getChildAt(0);
            // The bottom is reached when scrollY equals the content height minus the viewport
            // height; e.g. 2000 px of content in a 1200 px view is at the bottom when scrollY is
            // 800. Between the two ends the bar keeps its current visibility.
            if (activity.detailScroll.getScrollY() == contentView.getMeasuredHeight() -
                    activity.detailScroll.getMeasuredHeight()) {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            } else if (activity.detailScroll.getScrollY() == 0) {
                activity.bottomLayout.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the event to the view, so scrolling still works normally.
        return false;
    }
}
