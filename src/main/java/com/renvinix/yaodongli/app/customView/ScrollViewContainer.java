package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Two stacked pages: the first child (a CustomScrollView) and below it the second child (a
 * ScrollView). Pulling up at the bottom of the first page drags the second one in; pulling down at
 * the top of the second page goes back. On release both pages glide to the nearer end.
 */
public class ScrollViewContainer extends RelativeLayout {

    // state 0 scrolls up, state 1 scrolls back down, state 2 has finished
    int state = 2;
    /**
     * The page shown once the scroll has finished: 0 the first, 1 the second.
     */
    int nextState = 0;
    /**
     * How far the pages are moved up, 0 to -maxOffset.
     */
    float offset;
    /**
     * The container's measured height, read once on the first measure. At offset -maxOffset the
     * second page fills the view.
     */
    float maxOffset;
    /**
     * The first page is scrolled to its bottom, so a pull up moves the pages.
     */
    boolean atBottom;
    /**
     * The second page is scrolled to its top, so a pull down moves the pages.
     */
    boolean lowerLimitReached;
    ScrollTimer scrollListener;

    /**
     * Sizes and children are read only on the first measure, so a later resize or a child swap is
     * not picked up.
     */
    private boolean isMeasured = false;
    private int viewWidth;
    private View topView;
    private View bottomView;
    private VelocityTracker velocityTracker;
    private float lastY;
    // 0 while a single finger drags; other values stop the drag
    private int events;
    private Handler handler = new ScrollHandler(this);

    public ScrollViewContainer(Context context) {
        super(context);
        scrollListener = new ScrollTimer();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new ScrollTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // After this switch every event is still passed to the children, and true is returned, so
        // the container always keeps the gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One tracker is reused across gestures and cleared at each new first touch.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                lastY = ev.getY();
                velocityTracker.addMovement(ev);
                events = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger sets events to -1. Drags need events == 0, so the rest of this
                // gesture never moves the pages.
                events = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                if (atBottom && nextState == 0 && events == 0) {
                    // Moving the finger up lowers offset and pulls the second page in. With lastY
                    // 400 and y 350, offset drops by 50.
                    offset += (ev.getY() - lastY);
                    if (offset > 0) {
                        offset = 0;
                        nextState = 0;
                    } else if (offset < -maxOffset) {
                        offset = -maxOffset;
                        nextState = 1;
                    }
                    // The page's own scrolling stops once the pages are being dragged.
                    if (offset < -8) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else if (lowerLimitReached && nextState == 1 && events == 0) {
                    offset += (ev.getY() - lastY);
                    if (offset < -maxOffset) {
                        offset = -maxOffset;
                        nextState = 1;
                    } else if (offset > 0) {
                        offset = 0;
                        nextState = 0;
                    }
                    // The same rule for the way back: a cancel is sent once offset is more than 8
                    // px above -maxOffset. With maxOffset 1000, that means offset > -992.
                    if (offset > 8 - maxOffset) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else {
                    // events now stays nonzero until the next ACTION_DOWN, so reaching an edge
                    // later in the same gesture does not start a drag.
                    events++;
                }
                lastY = ev.getY();
                // Lays the pages out again at the new offset on every move.
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                lastY = ev.getY();
                velocityTracker.addMovement(ev);
                // Velocity is in pixels per 700 ms; the 500 limit below uses that unit.
                velocityTracker.computeCurrentVelocity(700);
                // A release exactly at either end needs no glide.
                if (offset == 0 || offset == -maxOffset) {
                    break;
                }
                // A slow release goes to the nearer page, a fling follows its direction.
                if (Math.abs(velocityTracker.getYVelocity()) < 500) {
                    // With maxOffset 1000, offset -600 gives state 0 (on to the second page) and
                    // -400 gives state 1. An upward fling (negative velocity) also gives state 0.
                    if (offset <= -maxOffset / 2) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                } else {
                    if (velocityTracker.getYVelocity() < 0) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                }
                // Steps every 2 ms.
                scrollListener.schedule(2);
                break;
            default:
                break;
        }
        // The event reaches the children even when it was turned into ACTION_CANCEL above.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isMeasured) {
            isMeasured = true;
            maxOffset = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            topView = getChildAt(0);
            bottomView = getChildAt(1);
            // Only a CustomScrollView first child gets the scroll-stopped listener; any other
            // first child gets none.
            if (topView instanceof CustomScrollView) {
                ((CustomScrollView) topView).setOnScrollStoppedListener(new ContainerScrollListener(this));
            }
            bottomView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ScrollView scrollView = (ScrollView) v;
                    // Recomputed on each touch of the second page. It is true only while that page
                    // is shown and scrolled to its top. Returning false leaves scrolling to the
                    // ScrollView.
                    lowerLimitReached = scrollView.getScrollY() == 0 && nextState == 1;
                    return false;
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The second child sits directly below the first. Both move by offset, truncated to whole
        // pixels.
        topView.layout(0, (int) offset, viewWidth, topView.getMeasuredHeight() + (int) offset);
        bottomView.layout(0, topView.getMeasuredHeight() + (int) offset, viewWidth,
                topView.getMeasuredHeight() + (int) offset + bottomView.getMeasuredHeight());
    }

    /**
     * Sends the handler a step every period milliseconds until the scroll has finished.
     */
    class ScrollTimer {
        private Timer timer = new Timer();
        private TimerTask task;

        void schedule(long period) {
            // Cancels any running task first, so only one stepping task runs at a time. The shared
            // Timer itself stays alive.
            onScrollTop();
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so each step is sent as a message
                    // instead of being applied here.
                    handler.obtainMessage().sendToTarget();
                }
            };
            timer.schedule(task, 0, period);
        }

        /**
         * Stops the steps; the handler calls it once the pages have come to rest.
         */
        void onScrollTop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }
}
