/*
 * Follows one touched row from ACTION_DOWN to release. startTouch records the down point and finds
 * the row under it. It closes a different row that was left open and remembers the row's starting
 * offset. A move past the touch slop that is more horizontal than vertical becomes a swipe and is
 * taken from the list, so the row moves instead of the list scrolling. On release the row snaps
 * open or closed, and the list is sent a cancel.
 */
package com.renvinix.yaodongli.app.customView.ui.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped to the left to show a menu built by the menu creator. A row
 * opens when it is released past half the menu width; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private SwipeMenuLayout touchView;
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * The touched row's offset at ACTION_DOWN, so dragging an already open row continues from
	 * where it stands.
	 */
	private int startOffset;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wraps the adapter so rows come back as SwipeMenuLayouts; a null adapter is passed
		// through unwrapped.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	void createMenu(SwipeMenu menu) {
		if (menuCreator != null) {
			menuCreator.create(menu);
		}
	}

	/**
	 * A menu button was tapped: the row closes and the listener gets the row and button index.
	 */
	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		// The row closes before the listener runs.
		layout.swipe(0);
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
			// Returning true sends the rest of the gesture to onTouchEvent and a cancel to the
			// child that had it.
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!swiping && isHorizontalDrag(ev)) {
					swiping = true;
				}
				if (swiping && touchView != null) {
					// Dragging left increases the offset: with a start of 0, down at x=300 and the
					// finger now at x=220, the row opens 80 pixels.
					touchView.swipe(startOffset + (int) (downX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping && touchView != null) {
					swiping = false;
					// With a menu width of 200, an offset of 101 opens the row fully to 200 and an
					// offset of 100 closes it to 0.
					touchView.swipe(touchView.getSwipeOffset() > touchView.getMenuWidth() / 2
							? touchView.getMenuWidth() : 0);
					// A copy of the event marked ACTION_CANCEL makes ListView end its own
					// handling, so the release is not taken as a tap; the copy is recycled after
					// use.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		// pointToPosition returns an adapter position; subtracting the first visible position
		// turns it into a child index.
		View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		SwipeMenuLayout newTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
		if (touchView != null && touchView != newTouchView && touchView.isOpen()) {
			touchView.swipe(0);
		}
		touchView = newTouchView;
		startOffset = touchView == null ? 0 : touchView.getSwipeOffset();
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// With no row under the finger, no swipe is started.
		return touchView != null && dx > touchSlop && dx > dy;
	}
}
