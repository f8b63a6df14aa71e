/*
 * Shows a window of adapter items centred on the current item. Each draw builds a fresh vertical
 * layout holding the items from half+1 above to half+1 below the current one. That layout is
 * translated so the current item sits mid-wheel, shifted by scrollingOffset. Drags and flings feed
 * doScroll, which adds to the offset and moves the current item once the offset passes half an
 * item, taking whole item heights back off. Listeners hear each change of the current item, and
 * adapter data changes reset the layout and offset.
 */
package com.renvinix.yaodongli.app.customView.ui.weel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renvinix.yaodongli.app.customView.ui.weel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. The adapter's views for the visible items are stacked in an inner layout
 * that is drawn shifted by the current drag offset; on release the wheel settles on the nearest
 * item, which becomes the current item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Cached item height; 0 means unknown, and getItemHeight fills it from the measured view of
     * the current item.
     */
    private int itemHeight = 0;

    // pixels the items are dragged away from the current item
    private int scrollingOffset;
    /**
     * The fling scroller's y on the previous frame, so each frame scrolls only by the difference.
     */
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private LinearLayout itemsLayout;
    /**
     * Index of the item in itemsLayout's first child, which can be negative or past the end; child
     * i holds item firstItem + i.
     */
    private int firstItem;

    private int[] shadowColors = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Drawable centerDrawable;

    private List<WheelChangeListener> changingListeners = new LinkedList<WheelChangeListener>();

    /**
     * Any change reported by the adapter drops the built layout and the drag offset.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling still running.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so negating it gives a positive
                // delta when the finger moves down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with the velocity negated, so flingRunnable's per-frame
                // differences have the same sign as onScroll's deltas.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(flingRunnable);
                return true;
            }
        });
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame scrolls by the change in y since the last frame and posts itself again;
            // when the scroller finishes, justify settles the wheel.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = lastScrollY - y;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                post(this);
            } else {
                justify();
            }
        }
    };

    public void setVisibleItems(int count) {
        // Changes how many views are built (visibleItems / 2 + 1 on each side) and the fallback
        // item height, which divides the view height by this count.
        visibleItems = count;
        invalidateWheel();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reset the wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangeListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (WheelChangeListener listener : changingListeners) {
            // Listeners are called synchronously in the order they were added, with the old and
            // new index.
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // With 5 items, index -7 becomes 3 after adding 5 twice, and index 12 becomes 2
                // after % 5.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // The offset is cleared on every change; doScroll saves its offset before calling this
            // and sets it again afterwards.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    /**
     * Colours of the shadows drawn over the top and bottom items, from the edge to the middle.
     */
    public void setShadowColors(int start, int middle, int end) {
        shadowColors = new int[] { start, middle, end };
        // Dropping the shadows makes drawShadows rebuild them with the new colours on the next
        // draw.
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    /**
     * Drawable resource drawn over the centre item.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void invalidateWheel() {
        // onDraw rebuilds the layout from the adapter's current state; the offset is cleared so
        // the current item shows centred.
        itemsLayout = null;
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemHeight() {
        // Once read from a measured view the height is kept; onMeasure clears it when the height
        // is not given exactly. The fallback with a 500-pixel view and 5 visible items is 100.
        if (itemHeight != 0) {
            return itemHeight;
        }
        // The current item's view is always a real item, unlike the blank fillers at the ends.
        if (itemsLayout != null && itemsLayout.getChildAt(currentItem - firstItem) != null) {
            itemHeight = itemsLayout.getChildAt(currentItem - firstItem).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    private boolean isValidItemIndex(int index) {
        // On a cyclic wheel every index is valid as soon as there is at least one item.
        return viewAdapter != null && viewAdapter.getCount() > 0
                && (isCyclic || index >= 0 && index < viewAdapter.getCount());
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        if (!isValidItemIndex(index)) {
            // Off the ends of a non-cyclic wheel the adapter's empty view is used, which may be
            // null.
            return viewAdapter.getEmptyView(null, itemsLayout);
        }
        // Negative indices wrap: with 3 items, -1 becomes 2.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getView(index, null, itemsLayout);
    }

    /**
     * Rebuilds the inner layout with the items around the current one; an index with no item
     * gets the adapter's empty view, or a blank space when that is null.
     */
    private void buildViewForMeasuring() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // With 5 visible items half is 3, so 7 views are built for items current-3 to current+3,
        // one beyond each edge of the visible window.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i);
            if (view == null) {
                view = new View(getContext());
                // A blank filler 1 pixel wide and one item tall, or 1 pixel tall while the item
                // height is unknown.
                view.setLayoutParams(new ViewGroup.LayoutParams(1, itemHeight > 0 ? itemHeight : 1));
            }
            itemsLayout.addView(view);
        }
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        // First pass: measure the items without a limit to find their natural width.
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        // EXACTLY takes the given width. Otherwise the natural width is used, at least the
        // suggested minimum and at most an AT_MOST size.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        // Second pass gives every child the final width, so the items share one width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Built here so the items' natural width and height can be measured; onDraw builds the
        // layout again.
        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Clearing the cache makes getItemHeight read the freshly measured layout: 40-pixel
            // items with 5 visible give 200, cut down to an AT_MOST size.
            itemHeight = 0;
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsLayout != null) {
            // onDraw lays the rebuilt layout out again, so this only covers the layout made in
            // onMeasure.
            itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        // Rebuilt on every draw so the views match the current item and adapter; this also updates
        // firstItem, which the offset below uses.
        buildViewForMeasuring();
        calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

        int itemHeight = getItemHeight();
        // The foreground marks the centre row; it is drawn first so the current item stays
        // readable over an opaque drawable.
        if (centerDrawable != null) {
            int center = getHeight() / 2;
            int offset = itemHeight / 2;
            centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
            centerDrawable.draw(canvas);
        }

        // The current item is drawn in the middle of the wheel, shifted by the drag offset.
        int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        // With a 500-pixel view, 100-pixel items and 5 visible, current-firstItem is 3, so top is
        // 200 - 300 = -100 and the current item spans 200 to 300.
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Shadows are drawn last, over the items.
        drawShadows(canvas, itemHeight);
    }

    private void drawShadows(Canvas canvas, int itemHeight) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        // Each shadow covers one and a half items, e.g. 150 pixels for 100-pixel items.
        int height = (int) (1.5 * itemHeight);
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Once the finger moves, the parent is asked not to intercept, so a scrolling parent
        // cannot take the drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // An ACTION_UP the detector does not consume settles the wheel here; after a fling,
        // flingRunnable settles it instead.
        if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * Moves the wheel by delta pixels; every whole item passed changes the current item.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Whole items passed, e.g. with 100-pixel items an offset of 160 gives count 1 and a
        // remainder of 60.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getCount();
        int fixPos = scrollingOffset % itemHeight;
        // A remainder of at most half an item is ignored; a larger one moves one item further in
        // its direction.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // Cyclic positions wrap into 0 to itemCount-1 the same way as in setCurrentItem.
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // A non-cyclic wheel stops at the first or last item, and count becomes the number of
            // items actually moved, so the offset keeps the rest.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // setCurrentItem clears scrollingOffset, so the offset is saved here. With current 5, 10
        // items and an offset of 160, pos becomes 3, count becomes 2 and the offset ends at -40.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Settles the wheel on the current item.
     */
    private void justify() {
        // Any leftover offset is dropped at once, leaving the current item centred.
        scrollingOffset = 0;
        invalidate();
    }
}
