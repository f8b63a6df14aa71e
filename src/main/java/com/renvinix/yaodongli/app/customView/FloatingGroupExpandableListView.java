/*
 * Draws a copy of a group header over the top of the list and sends touches inside it to that
 * copy. updateFloatingGroup takes the first visible row and asks the wrapped adapter for that
 * group's header view. It then measures the header and places it either at the top padding or just
 * above the next group's row. dispatchDraw paints it over the children. dispatchTouchEvent claims
 * gestures that start inside the header, posts the press and group-click runnables, and passes a
 * shifted copy of each event to the header view. floatingView, floatingGroupPosition and
 * pressedGroupPosition are the state these paths share, and setAdapter resets the header.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renvinix.yaodongli.app.util.ReflectionUtil;

/**
 * ExpandableListView that keeps the header of the expanded group at the top of the list while its
 * children scroll under it. The next group's header pushes it up. Taps on the floating header
 * press it and open or close its group like a tap on the real header.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    /**
     * Null until an adapter is set. updateFloatingGroup reads it without a check, so an adapter
     * must be set first.
     */
    GroupAdapter adapter;
    /**
     * The caller's scroll listener is only stored here, and the list keeps calling the listener
     * installed in init.
     */
    OnScrollListener scrollListener;
    OnGroupClickListener groupClickListener;
    /**
     * When false the header is neither drawn nor given touches, although updateFloatingGroup still
     * builds it.
     */
    boolean floatingEnabled = true;
    View floatingView;
    int pressedGroupPosition = -1;
    /**
     * The group the current header view was built for, or -1 when there is none. The next update
     * passes the view back as convertView only for that same group.
     */
    private int floatingGroupPosition = -1;
    /**
     * Set by a down inside the header so that the rest of the gesture also goes to the header.
     * Every down resets it.
     */
    private boolean touchStartedOnFloating;

    /**
     * Kept as fields so removeCallbacks can find the very instances that were posted.
     */
    final Runnable pressRunnable = new FloatingPressRunnable(this);
    final Runnable releaseRunnable = new FloatingReleaseRunnable(this);
    private final Runnable groupClickRunnable = new FloatingGroupClickRunnable(this);
    private final DataSetObserver dataSetObserver = new FloatingDataSetObserver(this);
    private final OnClickListener floatingClickListener = new FloatingClickListener(this);
    private GestureDetector gestureDetector;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
        init();
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new FloatingScrollListener(this));
        gestureDetector = new GestureDetector(getContext(), new FloatingLongPressListener(this));
    }

    @Override
    public void setAdapter(ExpandableListAdapter expandableAdapter) {
        if (adapter != null) {
            // Detaches from the old adapter before the new one replaces it, so the old data's
            // changes no longer reach this list.
            adapter.wrapped.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(expandableAdapter);
        adapter = expandableAdapter == null ? null : new GroupAdapter(expandableAdapter);
        if (expandableAdapter != null) {
            expandableAdapter.registerDataSetObserver(dataSetObserver);
        }
        // The old header came from the previous adapter, so it must be neither drawn nor reused.
        floatingView = null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        super.setOnGroupClickListener(onGroupClickListener);
        groupClickListener = onGroupClickListener;
    }

    /**
     * Moves the list selector over the floating header, which is not a real row of the list.
     */
    void startPress() {
        if (floatingView == null) {
            return;
        }
        // The pressed group's position in the flat list, which is what the selector code expects.
        int flatPosition = getFlatListPosition(getPackedPositionForGroup(pressedGroupPosition));
        // Calls positionSelector by reflection with the floating view in place of a row, so the
        // selector lands on the header's bounds.
        ReflectionUtil.invokeMethod(AbsListView.class, "positionSelector",
                new Class<?>[] { int.class, View.class }, this, flatPosition, floatingView);
        invalidate();
    }

    /**
     * Builds, measures and places the header of the group shown at firstVisibleItem. No header
     * floats over a collapsed group.
     */
    void updateFloatingGroup(int firstVisibleItem) {
        long packedPosition = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packedPosition);
        // No header floats for a collapsed group or for a position outside the group range.
        if (group < 0 || group >= adapter.getGroupCount() || !adapter.isGroupExpanded(group)) {
            floatingView = null;
            floatingGroupPosition = -1;
            invalidate();
            return;
        }
        View convertView = group == floatingGroupPosition ? floatingView : null;
        floatingView = adapter.wrapped.getGroupView(group, true, convertView, this);
        floatingGroupPosition = group;
        // A header that handles its own clicks keeps that behaviour; any other header gets
        // floatingClickListener.
        if (!floatingView.isClickable()) {
            floatingView.setOnClickListener(floatingClickListener);
        }

        // Measured at exactly the list's inner width. The height is exact only for a positive
        // layout height; otherwise the view picks its own.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = floatingView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);

        int top = getPaddingTop();
        int height = floatingView.getMeasuredHeight();
        // The child index of the next group's row among the visible rows. Outside 0..childCount-1
        // that row is off screen and the header stays at the top padding.
        int nextGroupIndex = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisibleItem;
        if (nextGroupIndex >= 0 && nextGroupIndex < getChildCount()) {
            View nextGroupView = getChildAt(nextGroupIndex);
            // Push-up: with a 40 px header at top 0 and the next group's row at 25, top becomes
            // -15, so the header slides up as that row rises.
            if (nextGroupView.getTop() < top + height) {
                top = nextGroupView.getTop() - height;
            }
        }
        floatingView.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it covers the row beneath it. The canvas is translated
        // because the header draws in its own coordinates.
        super.dispatchDraw(canvas);
        if (floatingEnabled && floatingView != null) {
            canvas.save();
            canvas.translate(floatingView.getLeft(), floatingView.getTop());
            floatingView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStartedOnFloating = false;
        }
        if (floatingEnabled && floatingView != null) {
            RectF floatingRect = new RectF(floatingView.getLeft(), floatingView.getTop(),
                    floatingView.getRight(), floatingView.getBottom());
            // Only gestures that began on the header are taken. A move that leaves its bounds, or
            // a gesture that began on a row, goes to the list.
            if (floatingRect.contains(ev.getX(), ev.getY())
                    && (ev.getActionMasked() == MotionEvent.ACTION_DOWN || touchStartedOnFloating)) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartedOnFloating = true;
                        pressedGroupPosition = floatingGroupPosition;
                        removeCallbacks(pressRunnable);
                        // The press waits for the tap timeout the way a row's press does. An up
                        // before then cancels the delay and presses at once, so a quick tap still
                        // shows the press. The group click is posted so it runs after this event.
                        postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
                        break;
                    case MotionEvent.ACTION_UP:
                        removeCallbacks(pressRunnable);
                        pressRunnable.run();
                        post(groupClickRunnable);
                        break;
                    default:
                        break;
                }
                // The gesture detector sees every claimed event, so it can spot long presses.
                gestureDetector.onTouchEvent(ev);
                // A copy is shifted into header coordinates and recycled afterwards, which leaves
                // the original event untouched.
                MotionEvent local = MotionEvent.obtain(ev);
                local.offsetLocation(-floatingView.getLeft(), -floatingView.getTop());
                floatingView.dispatchTouchEvent(local);
                local.recycle();
                // Returning true keeps the list itself from seeing the event.
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture must not leave a delayed press pending.
            removeCallbacks(pressRunnable);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The adapter as the floating code needs it: group count and ids from the wrapped adapter,
     * expanded state from the list.
     */
    class GroupAdapter {
        final ExpandableListAdapter wrapped;

        GroupAdapter(ExpandableListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        int getGroupCount() {
            return wrapped.getGroupCount();
        }

        long getGroupId(int groupPosition) {
            return wrapped.getGroupId(groupPosition);
        }

        /**
         * Expanded state is taken from the list, which tracks it, rather than from the adapter.
         */
        boolean isGroupExpanded(int groupPosition) {
            return FloatingGroupExpandableListView.this.isGroupExpanded(groupPosition);
        }
    }
}
