/*
 * Shows adapter rows side by side and scrolls them horizontally, attaching only the rows that fit
 * in its width. The GestureDetector's drag handler moves nextX and its fling handler starts the
 * Scroller, and each then requests a layout. onLayout turns the gap between currentX and nextX
 * into a shift dx, drops the rows pushed out, fetches rows for the uncovered edges, lays them out
 * and commits nextX. leftViewIndex, rightViewIndex and displayOffset must change together.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its rows out from left to right and scrolls horizontally. Only the rows in view
 * are attached; rows scrolled out are kept for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	/**
	 * Adapter position just left of the first attached row, and -1 when the first row is position
	 * 0. rightViewIndex is one past the last attached row.
	 */
	private int leftViewIndex = -1;
	private int rightViewIndex = 0;
	/**
	 * currentX is the scroll position the last layout drew; nextX is where the next layout should
	 * put it.
	 */
	protected int currentX;
	protected int nextX;
	/**
	 * Stays Integer.MAX_VALUE until the last adapter row has been added, so no right limit applies
	 * before then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first attached row, before the current shift is applied.
	 */
	private int displayOffset = 0;
	protected Scroller scroller;
	private GestureDetector gesture;
	private Queue<View> removedViewQueue = new LinkedList<View>();
	private OnItemSelectedListener onItemSelected;
	private OnItemClickListener onItemClicked;
	private OnItemLongClickListener onItemLongClicked;
	boolean dataChanged = false;

	private DataSetObserver dataObserver = new ListDataObserver(this);

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), new ListGestureListener());
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelected = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClicked = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClicked = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter is released first, so its later changes no longer reach this list.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * viewPos -1 appends and 0 prepends. A row without params wraps its width and fills the
	 * height, and it is measured no larger than the list.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// New data: the rows are rebuilt at the position the list had scrolled to.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}

		// Positive dx moves rows right: currentX 100 and nextX 130 give dx -30, so every row
		// shifts 30 px left.
		int dx = currentX - nextX;
		// Removing first puts off-screen rows in removedViewQueue before fillList asks the adapter
		// for new ones. All three steps add dx, because the children still sit at their old
		// places.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;

		// While the Scroller still runs, a LayoutRunnable is posted to the UI thread.
		if (!scroller.isFinished()) {
			post(new LayoutRunnable(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// The scroll position that brings the last row's right edge to the list's right
				// border: currentX 0, width 480 and right edge 800 give 320. Content narrower than
				// the list gives 0.
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Each row added on the left moves displayOffset left by its width, so positionItems
			// starts earlier.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// A row fully past the left border is recycled, and the first row's left coordinate
			// advances by its width.
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	public synchronized void scrollTo(int x) {
		scroller.startScroll(nextX, 0, x - nextX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the detector always sees it too, so a row's own
		// handling does not stop list scrolling.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// velocityX is negated because a leftward fling, with negative velocityX, must raise
			// x. The fling is bounded by 0 and maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// Stops a running fling; returning true lets the detector go on to report scrolls and
		// flings.
		scroller.forceFinished(true);
		return true;
	}

	private boolean isEventWithinView(MotionEvent e, View child) {
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		return e.getRawX() > left && e.getRawX() < left + child.getWidth()
				&& e.getRawY() > top && e.getRawY() < top + child.getHeight();
	}

	private class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which raises nextX and reveals
				// rows further right.
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isEventWithinView(e, child)) {
					// Child i shows adapter position leftViewIndex + 1 + i, so leftViewIndex 4 and
					// i 2 give position 7.
					int position = leftViewIndex + 1 + i;
					if (onItemClicked != null) {
						onItemClicked.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
					}
					if (onItemSelected != null) {
						onItemSelected.onItemSelected(HorizontalListView.this, child, position, adapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isEventWithinView(e, child)) {
					int position = leftViewIndex + 1 + i;
					if (onItemLongClicked != null) {
						onItemLongClicked.onItemLongClick(HorizontalListView.this, child, position, adapter.getItemId(position));
					}
					break;
				}
			}
		}
	}
}
